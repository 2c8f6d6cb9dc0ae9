/*
 * Runs runnables on the Android main thread through one static Handler bound to the main Looper,
 * so callers on any thread can post UI work, either immediately or after a delay.
 */
package com.evmeto.lib.permission.util;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class MainExecutor {

    public static PatchRedirect patchRedirect;
    /**
     * Built with Looper.getMainLooper() rather than the current thread's looper, so loading the
     * class off the main thread still targets the main thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, patchRedirect, false, 7598, new Class[]{Runnable.class}, Void.TYPE).isSupport) {
            return;
        }
        handler.post(runnable);
    }

    /**
     * The delay is in milliseconds.
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        if (PatchProxy.proxy(new Object[]{runnable, new Long(delayMillis)}, this, patchRedirect, false, 7599, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        handler.postDelayed(runnable, delayMillis);
    }
}
