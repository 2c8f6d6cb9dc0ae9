/*
 * Small helpers for the work manager: null checks that throw NullPointerException with a message,
 * a search for the Activity behind a Context, and logging that reaches the static logger only when
 * one is set. debug is read once from DYEnvConfig.isDebug when the class loads and turns on
 * debug-only behaviour elsewhere, such as the watch listeners and the exception in
 * DefautTimerFuture.cancel.
 */
package com.evmeto.lib.utils.workmanager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class Utils {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "dyworkmanager";
    /**
     * While null, log drops every message.
     */
    public static Logger logger;
    public static boolean debug = DYEnvConfig.isDebug;

    @NonNull
    public static <T> T requireNonNull(@Nullable T obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, patchRedirect, true, 5967, new Class[]{Object.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        // Delegates with a fixed message, so both overloads fail in the same way.
        return requireNonNull(obj, "Argument must not be null");
    }

    @NonNull
    public static <T> T requireNonNull(@Nullable T obj, @NonNull String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj, message}, null, patchRedirect, true, 5968, new Class[]{Object.class, String.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException(message);
    }

    // Unwraps context wrappers until an activity is found
    @Nullable
    public static Activity findActivity(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5969, new Class[]{Context.class}, Activity.class);
        if (result.isSupport) {
            return (Activity) result.result;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            // Recursion ends at an Activity or at a context that is not a wrapper; a wrapper whose
            // base is null also yields null, since null fails both instanceof checks.
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void log(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, null, patchRedirect, true, 5966, new Class[]{String.class}, Void.TYPE).isSupport && logger != null) {
            logger.log(TAG, msg);
        }
    }
}
