/*
 * Watches task timing and thread usage in debug builds. schedule calls attachWatchListener for
 * each task, and in debug builds this installs a WatchRunnableListener. The listener records the
 * time in onStarted and, for verbose tasks, logs the elapsed time in onFinished and shows a
 * warning toast past ten seconds. The constructor starts a repeating check of the thread count
 * that shows a toast and logs a dump past MAX_THREAD_COUNT. getThreadInfo builds the dump from the
 * Dispatcher's timer and cached executor statistics plus the names of every live thread.
 */
package com.evmeto.lib.utils.workmanager;

import android.os.Handler;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYBackgroundLooper;
import com.evmeto.lib.utils.ToastUtils;

import java.util.concurrent.ThreadPoolExecutor;

public class Watcher {
    public static PatchRedirect patchRedirect;
    /**
     * The check uses a strict greater-than, so 401 active threads is the first count that triggers
     * the warning.
     */
    public static final int MAX_THREAD_COUNT = 400;
    public Dispatcher dispatcher;

    public class WatchRunnableListener implements NamedRunnable.IWatchListener {
        public static PatchRedirect patchRedirect;
        public long startTime = 0;
        public NamedRunnable runnable;
        /**
         * schedule passes its sequential flag here, so only sequential tasks get their durations
         * logged.
         */
        public boolean verbose;

        public WatchRunnableListener(NamedRunnable runnable, boolean verbose) {
            this.runnable = runnable;
            this.verbose = verbose;
        }

        @Override
        public void onStarted() {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5972, new Class[0], Void.TYPE).isSupport) {
                this.startTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onFinished() {
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5973, new Class[0], Void.TYPE).isSupport) {
                // For example, onStarted at 1000 and onFinished at 12500 give 11500 ms, which
                // passes the ten-second check below.
                long timeConsume = System.currentTimeMillis() - this.startTime;
                if (this.verbose) {
                    StringBuilder append = new StringBuilder().append("threadName:").append(this.runnable.name).append(", hashCode:").append(this.runnable.hashCode()).append(", timeConsume:");
                    Utils.log(append.append(timeConsume).toString());
                    // Warn about tasks that occupy the worker for more than ten seconds
                    if (this.startTime != 0 && timeConsume > 10000L) {
                        // The startTime test skips the warning when onStarted never ran, because
                        // then the difference would be the whole current time.
                        ToastUtils.showToast(this.runnable.name + " takes " + timeConsume + "ms is too long, please use fun 'schedule' instead");
                        Utils.log("getThreadInfo: " + Watcher.this.getThreadInfo());
                    }
                }
            }
        }
    }

    public Watcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // Called from the constructor, so every Watcher starts its own periodic check.
        scheduleThreadCheck();
    }

    public String getThreadInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5976, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        // Executor statistics come first, then thread names, separated by a semicolon.
        sb.append(getExecutorInfo()).append(";   ").append(getAllThreadInfo());
        return sb.toString();
    }

    public String getExecutorInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5977, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        ThreadPoolExecutor timerExecutor = this.dispatcher.timerExecutor;
        ThreadPoolExecutor cachedExecutor = this.dispatcher.cachedExecutor;
        // A null executor contributes empty strings in place of numbers, so a missing executor
        // leaves blanks instead of throwing.
        sb.append("executorQueueServiceInfo-> queueSize:").append(timerExecutor == null ? "" : Integer.valueOf(timerExecutor.getQueue().size())).append(",activeCount:").append(timerExecutor == null ? "" : Integer.valueOf(timerExecutor.getActiveCount())).append(",completedTaskCount:").append(timerExecutor == null ? "" : Long.valueOf(timerExecutor.getCompletedTaskCount())).append(",taskCount:").append(timerExecutor == null ? "" : Long.valueOf(timerExecutor.getTaskCount())).append(";   executorServiceInfo->").append(cachedExecutor == null ? "" : Integer.valueOf(cachedExecutor.getQueue().size())).append(",activeCount:").append(cachedExecutor == null ? "" : Integer.valueOf(cachedExecutor.getActiveCount())).append(",completedTaskCount:").append(cachedExecutor == null ? "" : Long.valueOf(cachedExecutor.getCompletedTaskCount())).append(",taskCount:").append(cachedExecutor == null ? "" : Long.valueOf(cachedExecutor.getTaskCount()));
        return sb.toString();
    }

    public String getAllThreadInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5978, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("AllThreadInfo->[");
        // Thread.getAllStackTraces captures a stack for every live thread, which makes this walk
        // costly.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            sb.append("\"").append(t.getName()).append("\"").append(",");
        }
        // The calling thread is always live, so at least one name and trailing comma exist, and
        // lastIndexOf finds that trailing comma even when a name contains commas.
        sb.delete(sb.lastIndexOf(","), sb.length());
        sb.append("]");
        return sb.toString();
    }

    // In debug builds, checks the thread count every ten minutes, starting one minute after creation
    public void scheduleThreadCheck() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5975, new Class[0], Void.TYPE).isSupport && Utils.debug) {
            // Posted on the background looper, so the first check starts about one minute later
            // without blocking the constructor.
            new Handler(DYBackgroundLooper.getInstance().getLooper()).postDelayed(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5971, new Class[0], Void.TYPE).isSupport) {
                        // The check itself runs as a periodic work-manager task obtained for the
                        // application context, not on this handler.
                        DYWorkManager.getContextRequestManager(DYEnvConfig.application).schedule(new NamedRunnable("Watcher") {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void execute() {
                                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5970, new Class[0], Void.TYPE).isSupport) {
                                    // activeCount is an estimate covering the current thread's
                                    // group and its subgroups.
                                    int i = Thread.currentThread().getThreadGroup().activeCount();
                                    if (i > Watcher.MAX_THREAD_COUNT) {
                                        ToastUtils.showToast("线程数已超" + i + ",Logcat查看dump信息");
                                        Utils.log(Watcher.this.getThreadInfo());
                                    }
                                }
                            }
                        }, 0L, 600000L);
                    }
                }
            }, 60000L);
        }
    }

    public void attachWatchListener(NamedRunnable runnable, boolean verbose) {
        if (!PatchProxy.proxy(new Object[]{runnable, new Byte(verbose ? (byte) 1 : 0)}, this, patchRedirect, false, 5974, new Class[]{NamedRunnable.class, Boolean.TYPE}, Void.TYPE).isSupport && Utils.debug) {
            // Outside debug builds the runnable is left unchanged, so no timing is collected.
            runnable.setWatchListener(new WatchRunnableListener(runnable, verbose));
        }
    }

    /**
     * Tag describing the work in progress: the executor state and the live threads.
     */
    public String getTag() {
        // Calls getThreadInfo directly, which still applies its own PatchProxy check.
        return getThreadInfo();
    }
}
