/*
 * Lazily created singleton holding a single-thread executor, so submitted tasks run one at a time
 * in submission order. They run on a daemon thread, which does not keep the process alive.
 */
package com.evmeto.lib.hawkeye;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One background thread for the APM's sampling work (memory/CPU reads), so it stays off the main
 * thread and the frame callbacks.
 */
public class ExecutorServiceManager {

    public static volatile ExecutorServiceManager instance;

    public final ExecutorService executorService;

    private ExecutorServiceManager() {
        final AtomicInteger count = new AtomicInteger(1);
        executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // The counter numbers the threads; the executor makes a new one only when its
                // thread dies from an uncaught exception.
                Thread t = new Thread(r, "Hawkeye-executor-" + count.getAndIncrement());
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * Double-checked locking on the volatile field creates the executor at most once.
     */
    public static ExecutorServiceManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorServiceManager.class) {
                if (instance == null) {
                    instance = new ExecutorServiceManager();
                }
            }
        }
        return instance;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
