/*
 * Wraps a one-thread pool behind a lazily created, synchronized singleton, so submitted tasks run
 * one at a time in submission order.
 */
package com.umeng.umverify.b;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    public static PatchRedirect patch$Redirect;
    public Executor executor;
    public static TaskExecutor instance = null;

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }

        return instance;
    }

    public TaskExecutor() {
        this.executor = Executors.newFixedThreadPool(1);
    }

    public final void execute(Runnable command) {
        this.executor.execute(command);
    }
}
