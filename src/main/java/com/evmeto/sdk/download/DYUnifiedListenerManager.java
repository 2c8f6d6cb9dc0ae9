/*
 * Fans each download callback for a task out to all listeners registered under that task's id, so
 * several callers can watch one download. Tasks are enqueued with the single hostListener, whose
 * callbacks copy the id's list from realListenerMap and call each entry in insertion order.
 * enqueueTaskWithReplaceListener marks ids in autoRemoveListenerIdList. For a marked id, canceled,
 * completed, error, paused and warn detach all its listeners after forwarding, while infoReady,
 * progress and started leave them attached. Before enqueueing, a running task that OkDownload's
 * dispatcher reports as the same is cancelled, with its breakpoint and file removed, only when
 * task type and unique tag match; any other conflict skips the new enqueue. Registration and
 * removal methods synchronize on the manager, the callbacks read the map without that lock, and
 * every method except getHostListener lets PatchProxy supply a result in place of its body.
 */
package com.evmeto.sdk.download;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.download.listener.IDYDownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DYUnifiedListenerManager {
    public static PatchRedirect patch$Redirect;
    /**
     * Ids enqueued through enqueueTaskWithReplaceListener. A terminal host callback for such an id
     * removes every listener for it, and while an id is listed a new enqueue for it returns early.
     * Values are boxed Integers, so removals must pass Integer.valueOf.
     */
    public final List<Integer> autoRemoveListenerIdList;
    /**
     * The one listener handed to DYDownloadTask.enqueue; it holds no state of its own and only
     * forwards to realListenerMap.
     */
    public IDYDownloadListener hostListener;
    /**
     * Task id to the listeners for that id; an entry is created on the first attach and dropped
     * when a detach empties its list or clears the id.
     */
    public final SparseArray<ArrayList<IDYDownloadListener>> realListenerMap;

    public DYUnifiedListenerManager() {
        // Forwards every callback to the listeners registered for the task's id
        this.hostListener = new IDYDownloadListener() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void canceled(@NonNull DYDownloadTask task) {
                IDYDownloadListener[] listeners;
                // Combines the patch check with the lookup: a null array means no listener is
                // registered, so nothing is forwarded and no auto-removal runs.
                if (PatchProxy.proxy(new Object[]{task}, this, patch$Redirect, false, 10509, new Class[]{DYDownloadTask.class}, Void.TYPE).isSupport || (listeners = DYUnifiedListenerManager.getThreadSafeArray(task.getTaskId(), DYUnifiedListenerManager.this.realListenerMap)) == null) {
                    return;
                }
                // Loops over a copied array, so a listener that detaches itself during its
                // callback, or the auto-removal below, cannot disturb the iteration.
                for (IDYDownloadListener listener : listeners) {
                    if (listener != null) {
                        listener.canceled(task);
                    }
                }
                // Cancel is terminal. For a marked id, every listener and the id's marker are
                // dropped after all listeners have been told, so a later enqueue of the id is
                // accepted again.
                if (DYUnifiedListenerManager.this.autoRemoveListenerIdList.contains(Integer.valueOf(task.getTaskId()))) {
                    DYUnifiedListenerManager.this.detachListener(task.getTaskId());
                }
            }

            @Override
            public void completed(@NonNull DYDownloadTask task, long blockCount) {
                if (PatchProxy.proxy(new Object[]{task, new Long(blockCount)}, this, patch$Redirect, false, 10508, new Class[]{DYDownloadTask.class, Long.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Same forward-then-auto-remove sequence as canceled; removal comes after the loop
                // so every listener sees completed first.
                IDYDownloadListener[] listeners = DYUnifiedListenerManager.getThreadSafeArray(task.getTaskId(), DYUnifiedListenerManager.this.realListenerMap);
                if (listeners == null) {
                    return;
                }
                for (IDYDownloadListener listener : listeners) {
                    if (listener != null) {
                        listener.completed(task, blockCount);
                    }
                }
                if (DYUnifiedListenerManager.this.autoRemoveListenerIdList.contains(Integer.valueOf(task.getTaskId()))) {
                    DYUnifiedListenerManager.this.detachListener(task.getTaskId());
                }
            }

            @Override
            public void error(@NonNull DYDownloadTask task, @Nullable Exception exc) {
                if (PatchProxy.proxy(new Object[]{task, exc}, this, patch$Redirect, false, 10510, new Class[]{DYDownloadTask.class, Exception.class}, Void.TYPE).isSupport) {
                    return;
                }
                IDYDownloadListener[] listeners = DYUnifiedListenerManager.getThreadSafeArray(task.getTaskId(), DYUnifiedListenerManager.this.realListenerMap);
                if (listeners == null) {
                    return;
                }
                for (IDYDownloadListener listener : listeners) {
                    if (listener != null) {
                        // exc may be null and reaches each listener unchanged.
                        listener.error(task, exc);
                    }
                }
                if (DYUnifiedListenerManager.this.autoRemoveListenerIdList.contains(Integer.valueOf(task.getTaskId()))) {
                    DYUnifiedListenerManager.this.detachListener(task.getTaskId());
                }
            }

            @Override
            public void infoReady(@NonNull DYDownloadTask task) {
                if (PatchProxy.proxy(new Object[]{task}, this, patch$Redirect, false, 10506, new Class[]{DYDownloadTask.class}, Void.TYPE).isSupport) {
                    return;
                }
                // infoReady, progress and started are not terminal, so they never touch
                // autoRemoveListenerIdList and listeners stay attached.
                IDYDownloadListener[] listeners = DYUnifiedListenerManager.getThreadSafeArray(task.getTaskId(), DYUnifiedListenerManager.this.realListenerMap);
                if (listeners == null) {
                    return;
                }
                for (IDYDownloadListener listener : listeners) {
                    if (listener != null) {
                        listener.infoReady(task);
                    }
                }
            }

            @Override
            public void paused(@NonNull DYDownloadTask task) {
                if (PatchProxy.proxy(new Object[]{task}, this, patch$Redirect, false, 10512, new Class[]{DYDownloadTask.class}, Void.TYPE).isSupport) {
                    return;
                }
                IDYDownloadListener[] listeners = DYUnifiedListenerManager.getThreadSafeArray(task.getTaskId(), DYUnifiedListenerManager.this.realListenerMap);
                if (listeners == null) {
                    return;
                }
                for (IDYDownloadListener listener : listeners) {
                    if (listener != null) {
                        listener.paused(task);
                    }
                }
                // Pausing counts as terminal here: listeners for a marked id are detached, so a
                // resumed task reports to no one unless listeners are attached again.
                if (DYUnifiedListenerManager.this.autoRemoveListenerIdList.contains(Integer.valueOf(task.getTaskId()))) {
                    DYUnifiedListenerManager.this.detachListener(task.getTaskId());
                }
            }

            @Override
            public void progress(@NonNull DYDownloadTask task, float progress, long speed) {
                if (PatchProxy.proxy(new Object[]{task, new Float(progress), new Long(speed)}, this, patch$Redirect, false, 10507, new Class[]{DYDownloadTask.class, Float.TYPE, Long.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                IDYDownloadListener[] listeners = DYUnifiedListenerManager.getThreadSafeArray(task.getTaskId(), DYUnifiedListenerManager.this.realListenerMap);
                if (listeners == null) {
                    return;
                }
                for (IDYDownloadListener listener : listeners) {
                    if (listener != null) {
                        listener.progress(task, progress, speed);
                    }
                }
            }

            @Override
            public void started(@NonNull DYDownloadTask task) {
                if (PatchProxy.proxy(new Object[]{task}, this, patch$Redirect, false, 10505, new Class[]{DYDownloadTask.class}, Void.TYPE).isSupport) {
                    return;
                }
                IDYDownloadListener[] listeners = DYUnifiedListenerManager.getThreadSafeArray(task.getTaskId(), DYUnifiedListenerManager.this.realListenerMap);
                if (listeners == null) {
                    return;
                }
                for (IDYDownloadListener listener : listeners) {
                    if (listener != null) {
                        listener.started(task);
                    }
                }
            }

            @Override
            public void warn(@NonNull DYDownloadTask task, int exceptionCode) {
                if (PatchProxy.proxy(new Object[]{task, new Integer(exceptionCode)}, this, patch$Redirect, false, 10511, new Class[]{DYDownloadTask.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                IDYDownloadListener[] listeners = DYUnifiedListenerManager.getThreadSafeArray(task.getTaskId(), DYUnifiedListenerManager.this.realListenerMap);
                if (listeners == null) {
                    return;
                }
                for (IDYDownloadListener listener : listeners) {
                    if (listener != null) {
                        listener.warn(task, exceptionCode);
                    }
                }
                // A warning ends delivery too: after this, later callbacks for the id find no list
                // and return early.
                if (DYUnifiedListenerManager.this.autoRemoveListenerIdList.contains(Integer.valueOf(task.getTaskId()))) {
                    DYUnifiedListenerManager.this.detachListener(task.getTaskId());
                }
            }
        };
        this.realListenerMap = new SparseArray<>();
        this.autoRemoveListenerIdList = new ArrayList<>();
    }

    /**
     * Returns a snapshot of the listeners for taskId, or null when the id has no list or an empty
     * one; callers treat null as nothing to notify. Example: a list of two listeners yields a new
     * array of length 2 that later add or remove calls on the list do not change. Takes no lock
     * itself.
     */
    public static IDYDownloadListener[] getThreadSafeArray(int taskId, SparseArray<ArrayList<IDYDownloadListener>> sparseArray) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(taskId), sparseArray}, null, patch$Redirect, true, 10520, new Class[]{Integer.TYPE, SparseArray.class}, IDYDownloadListener[].class);
        if (result.isSupport) {
            return (IDYDownloadListener[]) result.result;
        }
        ArrayList<IDYDownloadListener> list = sparseArray.get(taskId);
        if (list == null || list.size() <= 0) {
            return null;
        }
        IDYDownloadListener[] listeners = new IDYDownloadListener[list.size()];
        list.toArray(listeners);
        return listeners;
    }

    /**
     * Stops sameTask, removes its breakpoint record by id and deletes its file if present, so
     * nothing of it is left to resume. Requires tag 100 to hold an Integer: 1
     * (DownloadFileType.SMALL) picks DYDownload's store, any other value OkDownload's.
     */
    private void cancel(DownloadTask downloadTask) {
        if (PatchProxy.proxy(new Object[]{downloadTask}, this, patch$Redirect, false, 10519, new Class[]{DownloadTask.class}, Void.TYPE).isSupport) {
            return;
        }
        downloadTask.cancel();
        // Small files keep their breakpoints in DYDownload's own store
        (((Integer) downloadTask.getTag(100)).intValue() == 1 ? DYDownload.with().breakpointStore() : OkDownload.with().breakpointStore()).remove(downloadTask.getId());
        File file = downloadTask.getFile();
        if (file == null || !file.exists()) {
            return;
        }
        file.delete();
    }

    /**
     * Adds listener under the task's id, creating the list on first use; an equal listener already
     * present is ignored, so attaching twice still delivers each callback once. The id is not
     * marked for auto-removal here, but if it is already marked this listener is dropped with the
     * rest on the next terminal callback.
     */
    public synchronized void attachListener(@NonNull DYDownloadTask task, @NonNull IDYDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{task, listener}, this, patch$Redirect, false, 10516, new Class[]{DYDownloadTask.class, IDYDownloadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        int taskId = task.getTaskId();
        ArrayList<IDYDownloadListener> list = this.realListenerMap.get(taskId);
        if (list == null) {
            list = new ArrayList<>();
            this.realListenerMap.put(taskId, list);
        }
        if (list.contains(listener)) {
            return;
        }
        list.add(listener);
    }

    /**
     * Drops every listener for taskId together with its auto-remove marker; the host callbacks
     * call this after terminal events.
     */
    public synchronized void detachListener(int taskId) {
        if (PatchProxy.proxy(new Object[]{new Integer(taskId)}, this, patch$Redirect, false, 10513, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.realListenerMap.remove(taskId);
        // Integer.valueOf selects List.remove(Object). A plain int would remove by index: id 5 in
        // a two-element list would throw instead of removing the value 5.
        this.autoRemoveListenerIdList.remove(Integer.valueOf(taskId));
    }

    /**
     * Removes one listener for the task and reports whether it was present; a list left empty is
     * dropped from the map. The auto-remove marker is not touched.
     */
    public synchronized boolean detachListener(@NonNull DYDownloadTask task, IDYDownloadListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task, listener}, this, patch$Redirect, false, 10515, new Class[]{DYDownloadTask.class, IDYDownloadListener.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        int taskId = task.getTaskId();
        ArrayList<IDYDownloadListener> list = this.realListenerMap.get(taskId);
        if (list == null) {
            return false;
        }
        boolean remove = list.remove(listener);
        if (list.isEmpty()) {
            this.realListenerMap.remove(taskId);
        }
        return remove;
    }

    @NonNull
    public IDYDownloadListener getHostListener() {
        return this.hostListener;
    }

    /**
     * Decides whether the new task may be enqueued, given sameTask, the running task the
     * dispatcher reports as the same. No such task gives true. A null or empty unique tag (tag
     * 102) gives false and leaves sameTask running. Matching task type (tag 101) and unique tag
     * cancel sameTask and give true, and any other mismatch gives false.
     */
    private boolean cancelTaskByUniqueTag(DYDownloadTask task, DownloadTask sameTask) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task, sameTask}, this, patch$Redirect, false, 10518, new Class[]{DYDownloadTask.class, DownloadTask.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (sameTask == null) {
            return true;
        }
        String uniqueTag = (String) task.getTag(102);
        String taskType = (String) task.getTag(101);
        if (Util.isEmpty(uniqueTag)) {
            return false;
        }
        // taskType must be non-null whenever a unique tag is set, since it is dereferenced here.
        // Example: both typed "NONE" with unique tag "a" cancels the old task; tags "a" and "b"
        // leave it running and skip the new enqueue.
        if (taskType.equals(sameTask.getTag(101)) && uniqueTag.equals(sameTask.getTag(102))) {
            cancel(sameTask);
            return true;
        }
        return false;
    }

    /**
     * Registers listener for the task and enqueues it with hostListener, marking the id so its
     * listeners are dropped at the first terminal callback. replaceListeners clears listeners
     * already attached to the id before the new one is added.
     */
    public synchronized void enqueueTaskWithReplaceListener(@NonNull DYDownloadTask task, @NonNull IDYDownloadListener listener, boolean replaceListeners) {
        if (PatchProxy.proxy(new Object[]{task, listener, new Byte(replaceListeners ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false, 10517, new Class[]{DYDownloadTask.class, IDYDownloadListener.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (replaceListeners) {
            this.realListenerMap.remove(task.getTaskId());
        }
        // An id already marked is treated as in flight: the call returns without attaching or
        // enqueuing.
        if (this.autoRemoveListenerIdList.contains(Integer.valueOf(task.getTaskId()))) {
            return;
        }
        // The marker and the listener are added before the same-task check, so both remain even
        // when that check refuses the enqueue.
        this.autoRemoveListenerIdList.add(Integer.valueOf(task.getTaskId()));
        int taskId = task.getTaskId();
        ArrayList<IDYDownloadListener> list = this.realListenerMap.get(taskId);
        if (list == null) {
            list = new ArrayList<>();
            this.realListenerMap.put(taskId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        // findSameTask is given the wrapped OkDownload task; the new task is enqueued only when
        // cancelTaskByUniqueTag returns true.
        if (cancelTaskByUniqueTag(task, OkDownload.with().downloadDispatcher().findSameTask(task.gettDownloadTask()))) {
            task.enqueue(getHostListener());
        }
    }

    /**
     * Removes listener from every task's list, then drops lists left empty; auto-remove markers
     * are left as they are. Empty ids are collected first and removed after the loop, because
     * removing from realListenerMap while walking it by index, with size read once, would shift
     * what keyAt and valueAt return.
     */
    public synchronized void detachListener(IDYDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patch$Redirect, false, 10514, new Class[]{IDYDownloadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        int size = this.realListenerMap.size();
        List<Integer> emptyIds = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ArrayList<IDYDownloadListener> list = this.realListenerMap.valueAt(i);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    emptyIds.add(Integer.valueOf(this.realListenerMap.keyAt(i)));
                }
            }
        }
        for (Integer id : emptyIds) {
            this.realListenerMap.remove(id.intValue());
        }
    }
}
