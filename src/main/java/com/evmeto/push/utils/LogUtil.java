/*
 * Forwards tagged messages to android.util.Log at debug, info, warn and error level, but only
 * while the shared static mDebug flag is true. Each level method first offers its arguments to
 * PatchProxy and returns without logging when the proxy reports support, even if mDebug is on.
 */
package com.evmeto.push.utils;

import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class LogUtil {
    public static PatchRedirect patch$Redirect;

    /**
     * Starts true, so every level logs until debug(false) is called. The one flag governs all four
     * level methods for every caller in the process.
     */
    public static boolean mDebug = true;

    public static void d(String TAG, String info) {
        if (PatchProxy.proxy(new Object[]{TAG, info}, null, patch$Redirect, true, 10207, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (mDebug) {
            Log.d(TAG, info);
        }
    }

    public static void i(String TAG, String info) {
        if (PatchProxy.proxy(new Object[]{TAG, info}, null, patch$Redirect, true, 10208, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (mDebug) {
            Log.i(TAG, info);
        }
    }

    public static void w(String TAG, String info) {
        if (PatchProxy.proxy(new Object[]{TAG, info}, null, patch$Redirect, true, 10209, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (mDebug) {
            Log.w(TAG, info);
        }
    }

    public static void e(String TAG, String info) {
        if (PatchProxy.proxy(new Object[]{TAG, info}, null, patch$Redirect, true, 10210, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (mDebug) {
            Log.e(TAG, info);
        }
    }

    /**
     * Not routed through PatchProxy, so it always sets the flag directly.
     */
    public static void debug(boolean debug) {
        mDebug = debug;
    }
}
