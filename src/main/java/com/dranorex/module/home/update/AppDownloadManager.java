/*
 * Wraps the download SDK so callers can start, pause, resume, cancel and check one file download
 * by URL. Each URL-taking method first makes sure downloadTask is built for that URL via
 * createTask, which names the file with getFileName inside a silence folder under DYFileUtils.y().
 * pauseDownload and resumeDownload take no URL and act on whatever task is held, doing nothing
 * when none exists. Status, enqueue, pause, resume and cancel all go through DYDownload.with().
 */
package com.dranorex.module.home.update;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.sdk.download.DYDownload;
import com.evmeto.sdk.download.DYDownloadTask;
import com.evmeto.sdk.download.DYStatusUtil;
import com.evmeto.sdk.download.listener.SimpleDYDownloadListener;

import java.io.File;

/**
 * A singleton holding a single task. getFilePath, isDownloaded, cancelDownload and startDownload
 * build it for their URL, and reuse it while the URL is the same; cancelling does not clear it.
 */
public class AppDownloadManager {
    public static PatchRedirect patchRedirect;
    public static final AppDownloadManager INSTANCE = new AppDownloadManager();
    /**
     * Replaced, without cancelling the old task, whenever a method is called with a different URL;
     * null until the first such call.
     */
    public DYDownloadTask downloadTask;
    /**
     * Same text as the tag createTask sets on each task.
     */
    public final String DOWNLOAD_TAG = "download_tag";

    public static AppDownloadManager getInstance() {
        return INSTANCE;
    }

    private String getFileName(String url) {
        String substring;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 8734, new Class[]{String.class}, String.class);
        // When the patch proxy reports support, its result is returned in place of the parsed
        // name; other methods here use the same early return.
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            // File name is the last path segment, without the query string
            int lastIndexOf = url.lastIndexOf(63);
            // A '?' at index 0 or 1 counts as no query. Example: .../pkg/app.apk?v=2 gives
            // app.apk, and .../pkg/app.apk also gives app.apk.
            if (lastIndexOf > 1) {
                substring = url.substring(url.lastIndexOf(47) + 1, lastIndexOf);
            } else {
                substring = url.substring(url.lastIndexOf(47) + 1);
            }
            return substring;
        } catch (Exception unused) {
            return "defualt";
        }
    }

    private void createTask(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 8733, new Class[]{String.class}, Void.TYPE).isSupport) {
            // Every task shares this directory, so two URLs with the same last segment get the
            // same file name.
            File file = new File(DYFileUtils.y(), "silence");
            // Tag, file type 3 and two connections are set the same way for every task.
            this.downloadTask = new DYDownloadTask.Builder(url, file.getAbsolutePath(), getFileName(url)).setTaskTypeTag("download_tag").setTaskFileType(3).setConnectionCount(2).build();
        }
    }

    private boolean hasTask() {
        return this.downloadTask != null;
    }

    public String getFilePath(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 8739, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String filePath = null;
        // An empty or null URL returns null before any task is built.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Builds a new task only if none exists or the held one is for another URL.
        if (!hasTask() || !TextUtils.equals(this.downloadTask.getUrl(), url)) {
            createTask(url);
        }
        // Returns the absolute path of the task's file, or null when the task reports no file.
        if (this.downloadTask.getFile() != null) {
            filePath = this.downloadTask.getFile().getAbsolutePath();
        }
        return filePath;
    }

    public boolean isDownloaded(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 8737, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Unlike getFilePath, no empty check is made, so the task is rebuilt for any URL passed,
        // including an empty one.
        if (!hasTask() || !TextUtils.equals(this.downloadTask.getUrl(), url)) {
            createTask(url);
        }
        // True only when the SDK reports COMPLETED for the task; any other status gives false.
        return DYDownload.with().getDownloadStatus(this.downloadTask.gettDownloadTask()).equals(DYStatusUtil.Status.COMPLETED);
    }

    public void pauseDownload() {
        // Does nothing when no task has been built.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8735, new Class[0], Void.TYPE).isSupport && hasTask()) {
            DYDownload.with().pause(this.downloadTask);
        }
    }

    public void cancelDownload(String url, boolean deleteTaskFile) {
        // The boolean goes into the proxy arguments as a Byte of 1 or 0; an empty URL makes the
        // call a no-op.
        if (!PatchProxy.proxy(new Object[]{url, new Byte(deleteTaskFile ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 8738, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport && !TextUtils.isEmpty(url)) {
            if (!hasTask() || !TextUtils.equals(this.downloadTask.getUrl(), url)) {
                createTask(url);
            }
            // deleteTaskFile is passed to the SDK unchanged.
            DYDownload.with().cancel(this.downloadTask, deleteTaskFile);
        }
    }

    public void resumeDownload() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8736, new Class[0], Void.TYPE).isSupport && hasTask()) {
            DYDownload.with().resume(this.downloadTask);
        }
    }

    public void startDownload(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 8732, new Class[]{String.class}, Void.TYPE).isSupport && !TextUtils.isEmpty(url)) {
            if (!hasTask() || !TextUtils.equals(this.downloadTask.getUrl(), url)) {
                createTask(url);
            }
            // Enqueues the held task; the listener's overrides only forward progress, completion
            // and errors to SimpleDYDownloadListener, so nothing in this class reacts to them.
            DYDownload.with().enqueue(this.downloadTask, new SimpleDYDownloadListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void completed(@NonNull DYDownloadTask task, long totalBytes) {
                    if (!PatchProxy.proxy(new Object[]{task, new Long(totalBytes)}, this, patchRedirect, false, 8676, new Class[]{DYDownloadTask.class, Long.TYPE}, Void.TYPE).isSupport) {
                        super.completed(task, totalBytes);
                    }
                }

                @Override
                public void error(@NonNull DYDownloadTask task, @NonNull Exception e) {
                    if (!PatchProxy.proxy(new Object[]{task, e}, this, patchRedirect, false, 8677, new Class[]{DYDownloadTask.class, Exception.class}, Void.TYPE).isSupport) {
                        super.error(task, e);
                    }
                }

                @Override
                public void progress(@NonNull DYDownloadTask task, float percent, long totalBytes) {
                    if (!PatchProxy.proxy(new Object[]{task, new Float(percent), new Long(totalBytes)}, this, patchRedirect, false, 8675, new Class[]{DYDownloadTask.class, Float.TYPE, Long.TYPE}, Void.TYPE).isSupport) {
                        super.progress(task, percent, totalBytes);
                    }
                }
            });
        }
    }
}
