/*
 * Holds two lazily built thread pools: a bounded timer pool and an elastic pool for immediate
 * work. post and postTimed choose between them, and the remove methods pull out tasks that are
 * still queued. When the elastic pool cannot take a task it passes it to the timer pool, and a
 * full timer pool drops its oldest queued task. Every thread comes from DYTimerFactory.
 */
package com.evmeto.lib.utils.workmanager;

import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class Dispatcher {

    public ThreadPoolExecutor timerExecutor;
    public ThreadPoolExecutor cachedExecutor;

    public synchronized void post(Runnable runnable) {
        getCachedExecutor().execute(runnable);
    }

    public synchronized void postTimed(Runnable runnable) {
        getTimerExecutor().execute(runnable);
    }

    public synchronized ExecutorService getTimerExecutor() {
        if (timerExecutor == null) {
            // One core thread, then up to 20 queued tasks; threads grow toward 50 only once the
            // queue is full. For example, with the core thread busy, tasks 2 to 21 wait and task
            // 22 starts a second thread.
            timerExecutor = new ThreadPoolExecutor(1, 50, 10L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(20), new DYTimerFactory(), new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    // 丢弃队列中最早的任务，把被拒绝的任务放入队列
                    if (!executor.isShutdown()) {
                        // Reached only with 50 threads busy and 20 tasks queued: the oldest
                        // waiting task is discarded to make room for the new one.
                        executor.getQueue().poll();
                        executor.getQueue().add(r);
                    }
                }
            });

        }
        return timerExecutor;
    }


    public synchronized ExecutorService getCachedExecutor() {
        if (cachedExecutor == null) {
            // No core threads and no queue capacity: each task goes to an idle thread or a new
            // one, up to 400 at once, and idle threads end after 70 s.
            cachedExecutor = new ThreadPoolExecutor(0, 400, 70L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new DYTimerFactory(),
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            if (!executor.isShutdown()) {
                                executor.getQueue().poll();
                                // The 401st concurrent task therefore runs through the timer pool
                                // instead of being lost.
                                getTimerExecutor().execute(r);
                                if (r instanceof NamedRunnable) {
                                    Utils.log("rejectedExecution----name:" + ((NamedRunnable) r).name);
                                }
                            }
                        }
                    });
        }
        return cachedExecutor;
    }

    /**
     * Only tasks still waiting in the queue can be removed; a task already running is unaffected.
     */
    public synchronized void removeFromTimer(Runnable runnable) {
        if (timerExecutor != null)
            timerExecutor.remove(runnable);
    }

    public synchronized void removeFromCached(Runnable runnable) {
        if (cachedExecutor != null)
            cachedExecutor.remove(runnable);
    }

    public static class DYTimerFactory extends AtomicLong implements ThreadFactory {

        public static final int DEFAULT_PRIORITY = 9;

        public int threadNum;

        private DYTimerFactory() {
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            String prename = "DYTimerFactory";
            // Each pool has its own factory, so both number their threads from DYTimerFactory-0
            // upward.
            prename += "-" + threadNum;
            Utils.log("create runnable prename=" + prename);
            Thread thread = new Thread(runnable, prename) {
                @Override
                public void run() {
                    Process.setThreadPriority(DEFAULT_PRIORITY);
                    if (Utils.debug) {
                        super.run();
                    } else {
                        try {
                            super.run();
                        } catch (Throwable ignored) {
                            Utils.log("thread error = " + ignored.getMessage());
                            ignored.printStackTrace();
                        }
                    }
                }
            };
            threadNum++;
            return thread;
        }
    }
}
