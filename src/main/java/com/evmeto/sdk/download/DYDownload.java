/*
 * Keeps one download manager per process on top of OkDownload. init sets up the OkDownload
 * singleton once, with this package's dispatcher, strategy, SQLite breakpoint store and connection
 * factory, and later calls reach the instance through with(). Tasks passed to enqueue are recorded
 * in mDownloadTasks. Lookups by package name and version (tags 101 and 102), or by a group id
 * under any tag key, search that list, and pausing or resuming a single task does nothing if the
 * task is not in it. cancel clears the task's breakpoint record and can also delete its file and
 * drop it from the list. Most methods first offer the call to PatchProxy and return its result
 * instead when isSupport is set.
 */
package com.evmeto.sdk.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.download.listener.IDYDownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BreakpointSQLiteHelper;
import com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnCache;
import com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnSQLite;
import com.liulishuo.okdownload.core.breakpoint.DownloadStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

public class DYDownload {
    /**
     * The constructor assigns this to name when the given name is empty.
     */
    public static final String NAME = "okdownload_breakpoint.db";

    /**
     * Set once, under the class lock, by init. It is volatile so that the double-checked read
     * outside the lock sees a fully built instance.
     */
    public static volatile DYDownload mInstance;

    public static PatchRedirect patch$Redirect;

    /**
     * Receives the detach and multi-listener enqueue calls. It is created at the end of the
     * constructor even when the OkDownload setup throws.
     */
    public DYUnifiedListenerManager unifiedListenerManager;

    /**
     * The cache store that lives inside the SQLite store given to OkDownload. It stays null if the
     * SQLite store's constructor throws.
     */
    public BreakpointStoreOnCache cacheDownloadStore;
    /**
     * Tasks from enqueue, kept without equal duplicates. It is copy-on-write, so every loop walks
     * a snapshot, and cancel can remove entries while other loops over the list are still running.
     */
    public CopyOnWriteArrayList<DYDownloadTask> mDownloadTasks;

    /**
     * Passes a null name, so the default database name applies.
     */
    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patch$Redirect, true, 10361, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        init(context, null);
    }

    public static void init(Context context, String name) {
        if (PatchProxy.proxy(new Object[]{context, name}, null, patch$Redirect, true, 10362, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Double-checked locking: only the first call builds the instance. Later calls keep it
        // whatever name they pass.
        if (mInstance == null) {
            synchronized (DYDownload.class) {
                if (mInstance == null) {
                    mInstance = new DYDownload(context, name);
                }
            }
        }
    }

    /**
     * Returns null until init has run.
     */
    public static DYDownload with() {
        return mInstance;
    }

    /**
     * Returns the cache store, not the SQLite one. cancel uses it for tasks whose tag 100 is 1.
     */
    public DownloadStore breakpointStore() {
        return cacheDownloadStore;
    }

    //构造方法
    public DYDownload(Context context, String name) {
        // Any exception during store or OkDownload setup is printed and swallowed, so construction
        // still finishes with the listener manager and task list in place.
        try {
            //初始化数据库连接管理
            if (Util.isEmpty(name)) {
                name = NAME;
            }
            // The same helper feeds both the cache store returned by breakpointStore() and the
            // SQLite store handed to OkDownload.
            // okdownload 1.0.7 names its database itself and builds the cache store inside the SQLite
            // store; the subclass hands that cache store out.
            BreakpointStoreOnSQLite sqliteStore = new BreakpointStoreOnSQLite(context.getApplicationContext()) {
                {
                    // The anonymous subclass's instance initializer runs after the superclass
                    // constructor returns, so onCache is already assigned when it is read here.
                    cacheDownloadStore = onCache;
                }
            };
            //初始化下载
            OkDownload.setSingletonInstance(new OkDownload.Builder(context)
                    .downloadDispatcher(new DYDownloadDispatcher())
                    .downloadStrategy(new DYDownloadStrategy())
                    .downloadStore(sqliteStore)
                    .connectionFactory(new DYDownloadConnection.Factory())
                    .build());
            // Default cap of 5; setMaxParallelBigRunningCount can change it later.
            DYDownloadDispatcher.setMaxParallelBigRunningCount(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (DYEnvConfig.isDebug) {
            Util.setLogger(null);
        }
        unifiedListenerManager = new DYUnifiedListenerManager();
        mDownloadTasks = new CopyOnWriteArrayList<>(new ArrayList<DYDownloadTask>());
    }

    /**
     * The cap is a static on DYDownloadDispatcher, so it applies to the whole process, not just
     * this instance.
     */
    public void setMaxParallelBigRunningCount(int maxParallelRunningCount) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxParallelRunningCount)}, this, patch$Redirect, false, 10363, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        DYDownloadDispatcher.setMaxParallelBigRunningCount(maxParallelRunningCount);
    }

    /**
     * Like the big-task cap, this small-task cap is static on DYDownloadDispatcher.
     */
    public void setMaxParallelSmallRunningCount(int maxParallelRunningCount) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxParallelRunningCount)}, this, patch$Redirect, false, 10364, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        DYDownloadDispatcher.setMaxParallelSmallRunningCount(maxParallelRunningCount);
    }

    /**
     * Returns the first recorded task whose tag 101 equals packageName and whose tag 102 equals
     * version. The result is null when packageName is null, version is empty, nothing is recorded
     * or no task matches.
     */
    public DYDownloadTask getDYDownloadTask(String packageName, String version) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageName, version}, this, patch$Redirect, false, 10367, new Class[]{String.class, String.class}, DYDownloadTask.class);
        if (result.isSupport) {
            return (DYDownloadTask) result.result;
        }
        if (packageName != null) {
            if (!Util.isEmpty(version)) {
                CopyOnWriteArrayList<DYDownloadTask> copyOnWriteArrayList = mDownloadTasks;
                if (copyOnWriteArrayList != null) {
                    if (!copyOnWriteArrayList.isEmpty()) {
                        Iterator<DYDownloadTask> iterator = mDownloadTasks.iterator();
                        while (iterator.hasNext()) {
                            DYDownloadTask mDownloadTask = iterator.next();
                            if (packageName.equals(mDownloadTask.getTag(101)) && version.equals(mDownloadTask.getTag(102))) {
                                return mDownloadTask;
                            }
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Collects every recorded task whose tag under tagKey equals groupId. The list is only created
     * on the first match, so the result is null, not an empty list, both for an empty groupId and
     * when nothing matches. Example: tasks tagged "g1", "g2" and "g1" under key 7, queried with
     * (7, "g1"), give the first and third tasks.
     */
    public List<DYDownloadTask> getDYDownloadTask(int tagKey, String groupId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(tagKey), groupId}, this, patch$Redirect, false, 10366, new Class[]{Integer.TYPE, String.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        } else if (TextUtils.isEmpty(groupId)) {
            return null;
        } else {
            List<DYDownloadTask> list = null;
            for (DYDownloadTask task : mDownloadTasks) {
                if (groupId.equals(task.getTag(tagKey))) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(task);
                }
            }
            return list;
        }
    }

    /**
     * A null task gives UNKNOWN; any other task is left to DYStatusUtil.
     */
    public DYStatusUtil.Status getDownloadStatus(DownloadTask task) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, patch$Redirect, false, 10365, new Class[]{DownloadTask.class}, DYStatusUtil.Status.class);
        if (result.isSupport) {
            return (DYStatusUtil.Status) result.result;
        } else if (task == null) {
            return DYStatusUtil.Status.UNKNOWN;
        } else {
            return DYStatusUtil.getStatus(task);
        }
    }

    /**
     * Pauses each array element that is in mDownloadTasks and skips the others.
     */
    public void pause(DYDownloadTask[] tasks) {
        if (PatchProxy.proxy(new Object[]{tasks}, this, patch$Redirect, false, 10376, new Class[]{DYDownloadTask[].class}, Void.TYPE).isSupport) {
            return;
        }
        for (DYDownloadTask task : tasks) {
            if (mDownloadTasks.contains(task)) {
                pause(task);
                task.setPaused(true);
            }
        }
    }

    /**
     * Only tasks recorded in mDownloadTasks are paused. The paused flag set here is the one that
     * resume later clears.
     */
    public void pause(DYDownloadTask mDownloadTask) {
        if (PatchProxy.proxy(new Object[]{mDownloadTask}, this, patch$Redirect, false, 10375, new Class[]{DYDownloadTask.class}, Void.TYPE).isSupport) {
            return;
        } else if (mDownloadTask == null) {
            return;
        } else {
            if (mDownloadTasks.contains(mDownloadTask)) {
                mDownloadTask.pause();
                mDownloadTask.setPaused(true);
            }
        }
    }

    /**
     * Unlike getDYDownloadTask, this pauses every recorded task that matches the tag 101 and 102
     * pair, not just the first one.
     */
    public void pause(String packageName, String version) {
        if (PatchProxy.proxy(new Object[]{packageName, version}, this, patch$Redirect, false, 10377, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        } else if (packageName != null) {
            if (!Util.isEmpty(version)) {
                CopyOnWriteArrayList<DYDownloadTask> copyOnWriteArrayList = mDownloadTasks;
                if (copyOnWriteArrayList != null) {
                    if (!copyOnWriteArrayList.isEmpty()) {
                        for (DYDownloadTask dyDownloadTask : mDownloadTasks) {
                            if (packageName.equals(dyDownloadTask.getTag(101)) && version.equals(dyDownloadTask.getTag(102))) {
                                dyDownloadTask.pause();
                                dyDownloadTask.setPaused(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pauses each recorded task whose tag under tagKey equals groupId. Only a null groupId is
     * rejected, so an empty groupId pauses the tasks whose tag is the empty string.
     */
    public void pauseMulti(int tagKey, String groupId) {
        if (PatchProxy.proxy(new Object[]{new Integer(tagKey), groupId}, this, patch$Redirect, false, 10378, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        } else if (groupId == null || mDownloadTasks == null || mDownloadTasks.isEmpty()) {
            return;
        } else {
            for (DYDownloadTask task : mDownloadTasks) {
                if (groupId.equals(task.getTag(tagKey))) {
                    pause(task);
                }
            }
        }
    }

    /**
     * Cancels everything in OkDownload's dispatcher, including tasks that are not in
     * mDownloadTasks. The list and each task's paused flag are left as they were.
     */
    public void pauseAll() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 10384, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        OkDownload.with().downloadDispatcher().cancelAll();
    }

    /**
     * Resumes every recorded task that matches the tag 101 and 102 pair, through
     * resume(DYDownloadTask).
     */
    public void resume(String packageName, String version) {
        if (PatchProxy.proxy(new Object[]{packageName, version}, this, patch$Redirect, false, 10373, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        } else if (packageName != null) {
            if (!Util.isEmpty(version)) {
                CopyOnWriteArrayList<DYDownloadTask> copyOnWriteArrayList = mDownloadTasks;
                if (copyOnWriteArrayList != null) {
                    if (!copyOnWriteArrayList.isEmpty()) {
                        for (DYDownloadTask dyDownloadTask : mDownloadTasks) {
                            if (packageName.equals(dyDownloadTask.getTag(101)) && version.equals(dyDownloadTask.getTag(102))) {
                                resume(dyDownloadTask);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty groupId resumes nothing. Otherwise each recorded task whose tag under tagKey
     * equals groupId is resumed.
     */
    public void resumeMulti(int tagKey, String groupId) {
        if (PatchProxy.proxy(new Object[]{new Integer(tagKey), groupId}, this, patch$Redirect, false, 10374, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        } else if (TextUtils.isEmpty(groupId)) {
            return;
        } else {
            if (mDownloadTasks.isEmpty()) {
                return;
            }
            for (DYDownloadTask task : mDownloadTasks) {
                if (groupId.equals(task.getTag(tagKey))) {
                    resume(task);
                }
            }
        }
    }

    /**
     * Resumes only recorded tasks and clears the paused flag that pause set.
     */
    public void resume(DYDownloadTask mDownloadTask) {
        if (PatchProxy.proxy(new Object[]{mDownloadTask}, this, patch$Redirect, false, 10372, new Class[]{DYDownloadTask.class}, Void.TYPE).isSupport) {
            return;
        } else if (mDownloadTask == null) {
            return;
        } else {
            if (mDownloadTasks.contains(mDownloadTask)) {
                mDownloadTask.resume();
                mDownloadTask.setPaused(false);
            }
        }
    }

    /**
     * Cancels every recorded task that matches the tag pair. needDeleteFiles decides whether files
     * are deleted, and matching tasks are always removed from the list.
     */
    public void cancel(String packageName, String version, boolean needDeleteFiles) {
        if (PatchProxy.proxy(new Object[]{packageName, version, new Byte(needDeleteFiles ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 10382, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        } else if (packageName != null) {
            if (!Util.isEmpty(version)) {
                CopyOnWriteArrayList<DYDownloadTask> copyOnWriteArrayList = mDownloadTasks;
                if (copyOnWriteArrayList != null) {
                    if (!copyOnWriteArrayList.isEmpty()) {
                        for (DYDownloadTask mDownloadTask : mDownloadTasks) {
                            if (packageName.equals(mDownloadTask.getTag(101)) && version.equals(mDownloadTask.getTag(102))) {
                                cancel(mDownloadTask, needDeleteFiles);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels each recorded task whose tag under tagKey equals groupId. Removing those tasks from
     * the list does not disturb this loop, because it walks a snapshot.
     */
    public void cancelMulti(int tagKey, String groupId, boolean needDeleteFiles) {
        if (PatchProxy.proxy(new Object[]{new Integer(tagKey), groupId, new Byte(needDeleteFiles ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 10383, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        } else if (mDownloadTasks == null || mDownloadTasks.isEmpty()) {
            return;
        } else {
            for (DYDownloadTask task : mDownloadTasks) {
                if (groupId.equals(task.getTag(tagKey))) {
                    cancel(task, needDeleteFiles);
                }
            }
        }
    }

    /**
     * Deletes the file and drops the task from the list.
     */
    public void cancel(DYDownloadTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, patch$Redirect, false, 10379, new Class[]{DYDownloadTask.class}, Void.TYPE).isSupport) {
            return;
        }
        cancel(task, true);
    }

    /**
     * Always removes the task from mDownloadTasks; only the file deletion is optional.
     */
    public void cancel(DYDownloadTask task, boolean deleteFile) {
        if (PatchProxy.proxy(new Object[]{task, new Byte(deleteFile ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 10380, new Class[]{DYDownloadTask.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        cancel(task, deleteFile, true);
    }

    /**
     * Unlike pause, this does not require the task to be in mDownloadTasks. The task is paused
     * first and its paused flag cleared, so a cancelled task does not report itself as paused.
     */
    public void cancel(DYDownloadTask task, boolean deleteFile, boolean isDelete) {
        if (PatchProxy.proxy(new Object[]{task, new Byte(deleteFile ? (byte) 1 : (byte) 0), new Byte(isDelete ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 10381, new Class[]{DYDownloadTask.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        } else if (task == null) {
            return;
        } else {
            task.pause();
            task.setPaused(false);
            // Tag 100 must hold an Integer, because it is cast and unboxed here. A value of 1
            // selects the cache store from breakpointStore(); any other value uses OkDownload's
            // own breakpoint store.
            if (((Integer) task.getTag(100)).intValue() == 1) {
                with().breakpointStore().remove(task.getTaskId());
            } else {
                OkDownload.with().breakpointStore().remove(task.getTaskId());
            }
            File file = task.getFile();
            // The file is deleted only when that is asked for and the file exists. The boolean
            // returned by delete is not checked.
            if (deleteFile && file != null && file.exists()) {
                file.delete();
            }
            //是否从内存对象中删除
            if (isDelete) {
                // Matches by task id rather than by object, and removes only the first match.
                Iterator<DYDownloadTask> iterator = mDownloadTasks.iterator();
                while (iterator.hasNext()) {
                    DYDownloadTask fileTask = iterator.next();
                    if (fileTask.getTaskId() == task.getTaskId()) {
                        mDownloadTasks.remove(fileTask);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Uses singleTaskListener false.
     */
    public void enqueue(DYDownloadTask task, IDYDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{task, listener}, this, patch$Redirect, false, 10368, new Class[]{DYDownloadTask.class, IDYDownloadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        enqueue(task, false, listener);
    }

    /**
     * A task with an empty or unparseable URL is dropped silently: it is neither started nor
     * recorded. HttpUrl.get throws for anything that is not an http or https URL, and the catch
     * turns that into a return. Otherwise the task is started and then added to mDownloadTasks
     * unless an equal task is already there, so enqueueing the same task again keeps a single
     * entry.
     */
    public void enqueue(DYDownloadTask task, boolean singleTaskListener, IDYDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{task, new Byte(singleTaskListener ? (byte) 1 : (byte) 0), listener}, this, patch$Redirect, false, 10369, new Class[]{DYDownloadTask.class, Boolean.TYPE, IDYDownloadListener.class}, Void.TYPE).isSupport) {
            return;
        } else if (task == null) {
            return;
        } else {
            if (TextUtils.isEmpty(task.getUrl())) {
                return;
            }
            try {
                HttpUrl.get(task.getUrl());
            } catch (Exception e) {
                return;
            }
            task.enqueue(listener, singleTaskListener);
            //存在不添加
            if (!mDownloadTasks.contains(task)) {
                mDownloadTasks.add(task);
            }
        }
    }

    public void enqueue(DYDownloadTask[] tasks, IDYDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{tasks, listener}, this, patch$Redirect, false, 10370, new Class[]{DYDownloadTask[].class, IDYDownloadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        enqueue(tasks, false, listener);
    }

    /**
     * Starts the whole array with one DYDownloadTask.enqueue call, then records each task that is
     * not already listed.
     */
    public void enqueue(DYDownloadTask[] tasks, boolean singleTaskListener, IDYDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{tasks, new Byte(singleTaskListener ? (byte) 1 : (byte) 0), listener}, this, patch$Redirect, false, 10371, new Class[]{DYDownloadTask[].class, Boolean.TYPE, IDYDownloadListener.class}, Void.TYPE).isSupport) {
            return;
        } else if (tasks == null) {
            return;
        } else {
            DYDownloadTask.enqueue(tasks, listener, singleTaskListener);
            for (DYDownloadTask mDownloadTask : tasks) {
                //存在不添加
                if (!mDownloadTasks.contains(mDownloadTask)) {
                    mDownloadTasks.add(mDownloadTask);
                }
            }
        }
    }

    /**
     * Hands the detach to unifiedListenerManager and leaves mDownloadTasks unchanged.
     */
    public void detachListener(@NonNull DYDownloadTask task, @NonNull IDYDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{task, listener}, this, patch$Redirect, false, 10386, new Class[]{DYDownloadTask.class, IDYDownloadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        unifiedListenerManager.detachListener(task, listener);
    }

    public void detachListener(@NonNull IDYDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patch$Redirect, false, 10387, new Class[]{IDYDownloadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        unifiedListenerManager.detachListener(listener);
    }

    /**
     * Handled entirely by unifiedListenerManager, with autoAttachToSameTask passed through
     * unchanged.
     */
    public void enqueueTaskWithMultiListener(@NonNull DYDownloadTask task, @NonNull IDYDownloadListener listener, boolean autoAttachToSameTask) {
        if (PatchProxy.proxy(new Object[]{task, listener, new Byte(autoAttachToSameTask ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 10385, new Class[]{DYDownloadTask.class, IDYDownloadListener.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        unifiedListenerManager.enqueueTaskWithReplaceListener(task, listener, autoAttachToSameTask);
    }

}
