/*
 * Runs upload work on a process-wide thread pool reached through a double-checked singleton.
 * execute passes each Runnable to the pool, which getExecutor creates on first use while holding
 * the instance's lock.
 */
package com.evmeto.lib.dylog.upload;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * desc   : 上传调度
 */
public final class UploadDispatcher {
    public static PatchRedirect patchRedirect;

    public static UploadDispatcher instance;

    // 只设置一个核心线程，其他线程60秒回收
    public ExecutorService executor;

    private synchronized ExecutorService getExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 666, new Class[0], ExecutorService.class);
        if (result.isSupport) {
            return (ExecutorService) result.result;
        }
        if (executor == null) {
            // Because the bounded queue takes 100 tasks, threads beyond the single core one start
            // only once it is full; with 100 threads running and 100 tasks queued, the next
            // execute throws RejectedExecutionException.
            executor = new ThreadPoolExecutor(1, 100,
                    60L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(100));
        }
        return executor;
    }

    public static UploadDispatcher getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 665, new Class[0], UploadDispatcher.class);
        if (result.isSupport) {
            return (UploadDispatcher) result.result;
        }
        if (instance == null) {
            synchronized (UploadDispatcher.class) {
                if (instance == null) {
                    instance = new UploadDispatcher();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable command) {
        if (PatchProxy.proxy(new Object[]{
                command}, this, patchRedirect, false, 667, new Class[]{Runnable.class}, void.class).isSupport) {
            return;
        }
        getExecutor().execute(command);
    }

}
