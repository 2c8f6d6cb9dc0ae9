/*
 * Keeps one process-wide pool of three daemon threads that runs clip download jobs. submit hands a
 * job to the pool, and any jobs beyond the three running ones wait in an unbounded queue in the
 * order they were submitted.
 */
package com.evmeto.tribe.lib.mp4.load;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads (up to 3) for clip downloads.
 */
public class RequestService {
    public static PatchRedirect patchRedirect;

    /**
     * Core and maximum size are both 3, so the pool never grows past three threads; because core
     * threads may time out, an idle thread ends after 30 seconds and the pool can shrink to none.
     */
    public static final ExecutorService executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        public final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tribe-gif-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    public static void submit(Runnable job) {
        executor.execute(job);
    }
}
