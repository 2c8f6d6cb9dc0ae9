/*
 * Finishes an activity once 300 seconds pass without restartTimer being called again. A
 * single-thread scheduled executor with daemon threads holds the countdown, and inactivityFuture
 * tracks the one pending FinishListener task. The constructor starts the first countdown, each
 * restartTimer replaces it, and shutdown cancels it and stops the executor, after which the timer
 * cannot be restarted.
 */
package tv.douyu.zxing.decode;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Finishes an activity after a period of inactivity.
 */
public final class InactivityTimer {
    public static final int INACTIVITY_SECONDS = 300;
    public static PatchRedirect patchRedirect;
    public final Activity activity;
    public final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    /**
     * Null when no finish is pending.
     */
    public ScheduledFuture<?> inactivityFuture = null;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        restartTimer();
    }

    private void cancelPendingFinish() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6364, new Class[0], Void.TYPE).isSupport && this.inactivityFuture != null) {
            // cancel(true) interrupts the finish task if it is already running; nulling the field
            // makes a second cancel a no-op.
            this.inactivityFuture.cancel(true);
            this.inactivityFuture = null;
        }
    }

    public void restartTimer() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6363, new Class[0], Void.TYPE).isSupport) {
            // Cancelling first keeps at most one finish pending; for example, a restart 200
            // seconds after construction moves the finish from 300 to 500 seconds after
            // construction.
            cancelPendingFinish();
            this.inactivityFuture =
                    this.executor.schedule(new FinishListener(this.activity), 300, TimeUnit.SECONDS);
        }
    }

    public void shutdown() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6365, new Class[0], Void.TYPE).isSupport) {
            cancelPendingFinish();
            // Once shut down, the executor rejects new tasks, so a later restartTimer throws
            // RejectedExecutionException.
            this.executor.shutdown();
        }
    }

    public static final class DaemonThreadFactory implements ThreadFactory {
        public static PatchRedirect patchRedirect;

        private DaemonThreadFactory() {
        }

        public Thread newThread(Runnable runnable) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, this, patchRedirect, false, 6362, new Class[]{Runnable.class}, Thread.class);
            if (proxy.isSupport) {
                return (Thread) proxy.result;
            }
            Thread thread = new Thread(runnable);
            // Daemon threads do not keep the JVM from exiting while a finish is pending.
            thread.setDaemon(true);
            return thread;
        }
    }
}
