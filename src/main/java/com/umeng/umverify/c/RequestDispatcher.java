/*
 * Shared pool for HTTP posts with 8 core threads, up to 64 threads and a 64-slot queue. Threads
 * beyond eight start only once the queue is full and end after 5 idle seconds; with 64 running and
 * 64 queued, execute throws RejectedExecutionException.
 */
package com.umeng.umverify.c;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RequestDispatcher {
    public static int CORE_POOL_SIZE = 8;
    public static int MAX_POOL_SIZE = 64;
    public static int KEEP_ALIVE_SECONDS = 5;
    public static PatchRedirect patch$Redirect;
    public static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(64);
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue);

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
