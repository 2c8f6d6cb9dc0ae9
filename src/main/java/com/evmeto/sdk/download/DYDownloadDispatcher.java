/*
 * Limits how many big and small tasks OkDownload's own dispatcher sees at once. enqueue goes
 * through admit, which either counts the task in its kind's running map and passes it on, or
 * appends it to that kind's waiting list. finish, the cancels and the limit setters call promote,
 * which starts waiting tasks first-in first-out while their kind is under its limit. The four
 * collections are guarded by this instance's lock, while the limits are static and shared.
 */
package com.evmeto.sdk.download;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.IdentifiedTask;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;
import com.liulishuo.okdownload.core.download.DownloadCall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * OkDownload dispatcher with separate limits for big and small files (tag 100, see DownloadFileType):
 * at most maxParallelBigRunningCount big and maxParallelSmallRunningCount small tasks are handed to
 * OkDownload at once; the others wait here in order and start as running ones finish.
 */
public class DYDownloadDispatcher extends DownloadDispatcher {

    /**
     * Static and volatile so the setters can change them from any thread; the setters keep them at
     * least 1.
     */
    public static volatile int maxParallelBigRunningCount = 5;
    public static volatile int maxParallelSmallRunningCount = 5;

    public final LinkedList<DownloadTask> waitingBig = new LinkedList<>();
    public final LinkedList<DownloadTask> waitingSmall = new LinkedList<>();
    /**
     * Tasks handed to OkDownload, per kind, by id. A task stops counting once OkDownload holds it
     * neither as pending nor as running (finished, canceled, or skipped as already completed).
     */
    public final Map<Integer, DownloadTask> runningBig = new HashMap<>();
    public final Map<Integer, DownloadTask> runningSmall = new HashMap<>();

    /**
     * Raising a limit starts waiting tasks at once; lowering it stops no running task and only
     * holds new ones until the count falls below it.
     */
    public static void setMaxParallelBigRunningCount(int count) {
        maxParallelBigRunningCount = Math.max(1, count);
        DYDownloadDispatcher dispatcher = current();
        if (dispatcher != null) {
            dispatcher.promote();
        }
    }

    public static void setMaxParallelSmallRunningCount(int count) {
        maxParallelSmallRunningCount = Math.max(1, count);
        DYDownloadDispatcher dispatcher = current();
        if (dispatcher != null) {
            dispatcher.promote();
        }
    }

    private static DYDownloadDispatcher current() {
        try {
            // The dispatcher OkDownload was built with; null if it is not this class or
            // OkDownload.with() throws.
            DownloadDispatcher dispatcher = com.liulishuo.okdownload.OkDownload.with().downloadDispatcher();
            return dispatcher instanceof DYDownloadDispatcher ? (DYDownloadDispatcher) dispatcher : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isSmall(DownloadTask task) {
        // Tasks without an Integer file-type tag equal to SMALL count as big.
        Object type = task.getTag(DYUtil.KEY_TAG_FILE_TYPE);
        return type instanceof Integer && (Integer) type == DownloadFileType.SMALL;
    }

    @Override
    public synchronized void enqueue(DownloadTask task) {
        // Tasks not admitted reach OkDownload later, through promote.
        if (admit(task)) {
            super.enqueue(task);
        }
    }

    @Override
    public synchronized void enqueue(DownloadTask[] tasks) {
        for (DownloadTask task : tasks) {
            enqueue(task);
        }
    }

    /**
     * Drops counted tasks that OkDownload no longer holds.
     */
    private void prune(Map<Integer, DownloadTask> running) {
        Iterator<Map.Entry<Integer, DownloadTask>> it = running.entrySet().iterator();
        while (it.hasNext()) {
            DownloadTask task = it.next().getValue();
            // Relies on OkDownload's own isRunning and isPending, so a stale entry is cleared only
            // at the next admit or promote.
            if (!isRunning(task) && !isPending(task)) {
                it.remove();
            }
        }
    }

    /**
     * Counts the task as running if its kind is below its limit; otherwise queues it here.
     */
    private synchronized boolean admit(DownloadTask task) {
        boolean small = isSmall(task);
        Map<Integer, DownloadTask> running = small ? runningSmall : runningBig;
        LinkedList<DownloadTask> waiting = small ? waitingSmall : waitingBig;
        int max = small ? maxParallelSmallRunningCount : maxParallelBigRunningCount;
        prune(running);
        // A task already counted is passed through again without taking a second slot.
        if (running.containsKey(task.getId())) {
            return true;
        }
        // With a limit of 5 and 5 counted, a sixth task waits.
        if (running.size() < max) {
            running.put(task.getId(), task);
            return true;
        }
        // A task id already waiting is not queued twice and keeps its place.
        for (DownloadTask waitingTask : waiting) {
            if (waitingTask.getId() == task.getId()) {
                return false;
            }
        }
        waiting.add(task);
        return false;
    }

    @Override
    public synchronized void finish(DownloadCall call) {
        // OkDownload's own bookkeeping is updated first, so prune in promote sees the finished
        // task as gone.
        super.finish(call);
        if (call != null && call.task != null) {
            // Removed from both maps, so the kind need not be read again.
            runningBig.remove(call.task.getId());
            runningSmall.remove(call.task.getId());
        }
        promote();
    }

    /**
     * Starts waiting tasks while their kind is below its limit.
     */
    public synchronized void promote() {
        prune(runningBig);
        prune(runningSmall);
        // The promoted task is counted before super.enqueue, bypassing admit.
        while (!waitingBig.isEmpty() && runningBig.size() < maxParallelBigRunningCount) {
            DownloadTask task = waitingBig.removeFirst();
            runningBig.put(task.getId(), task);
            super.enqueue(task);
        }
        while (!waitingSmall.isEmpty() && runningSmall.size() < maxParallelSmallRunningCount) {
            DownloadTask task = waitingSmall.removeFirst();
            runningSmall.put(task.getId(), task);
            super.enqueue(task);
        }
    }

    private synchronized boolean removeWaiting(int id) {
        boolean removed = false;
        // Every entry with the id is removed, from both lists.
        for (LinkedList<DownloadTask> list : new LinkedList[]{waitingBig, waitingSmall}) {
            Iterator<DownloadTask> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().getId() == id) {
                    it.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    @Override
    public boolean cancel(IdentifiedTask task) {
        // Removed from waiting first, so the promote below cannot start it.
        boolean removed = removeWaiting(task.getId());
        boolean canceled = super.cancel(task);
        promote();
        // True if the task was canceled by OkDownload or only taken off a waiting list.
        return canceled || removed;
    }

    @Override
    public boolean cancel(int id) {
        boolean removed = removeWaiting(id);
        boolean canceled = super.cancel(id);
        promote();
        return canceled || removed;
    }

    @Override
    public void cancel(IdentifiedTask[] tasks) {
        for (IdentifiedTask task : tasks) {
            removeWaiting(task.getId());
        }
        // Waiting entries are already gone, so only tasks OkDownload holds are canceled here.
        super.cancel(tasks);
        promote();
    }

    @Override
    public void cancelAll() {
        // Waiting lists are emptied under the lock before OkDownload cancels, so nothing waiting
        // is promoted afterwards; the running maps are cleared by later prunes.
        synchronized (this) {
            waitingBig.clear();
            waitingSmall.clear();
        }
        super.cancelAll();
    }
}
