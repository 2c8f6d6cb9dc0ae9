/*
 * Runs work either on the Android main thread through a Handler or on a shared
 * ScheduledThreadPoolExecutor sized to the processor count. One process-wide instance is created
 * lazily with double-checked locking. RequestQueue uses it to schedule loads and deliveries, and
 * cancels work through the remove methods.
 */
package com.mobile.auth.fetch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskDispatcher {

    public static volatile TaskDispatcher        instance = null;
    public ScheduledThreadPoolExecutor executor = null;
    public Handler                      mainHandler = null;

    public TaskDispatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
        // With CallerRunsPolicy, a task the executor rejects runs on the submitting thread instead
        // of being dropped.
        executor = new ScheduledThreadPoolExecutor(
            Runtime.getRuntime().availableProcessors(),
            new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    public void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    public void postToMainDelayed(Runnable r, long delay) {
        mainHandler.postDelayed(r, delay);
    }

    public RunnableScheduledFuture<?> schedule(Runnable r) {
        return scheduleDelayed(r, 0);
    }

    public RunnableScheduledFuture<?> scheduleDelayed(Runnable r, long delay) {
        // A negative delay is clamped to zero, making it an immediate schedule.
        if (delay < 0) {
            delay = 0;
        }
        // The cast holds because ScheduledThreadPoolExecutor queues its tasks as
        // RunnableScheduledFuture objects and returns them from schedule.
        return (RunnableScheduledFuture<?>)executor.schedule(r, delay, TimeUnit.MILLISECONDS);
    }

    public void removeFromMain(Runnable r) {
        // Removes every pending post of this exact Runnable instance; a different wrapper around
        // the same work is not matched.
        mainHandler.removeCallbacks(r);
    }

    /**
     * The argument must be the future returned by scheduleDelayed, since that object is what sits
     * in the executor's queue.
     */
    public void removeScheduled(Runnable r) {
        executor.remove(r);
    }
}
