/*
 * Gates diagnostic output behind two static switches. debugEnabled controls stack traces and the
 * UniAccount info and error lines, while traceEnabled controls traced stack traces and the uniauth
 * info line. Every method wraps its work in a try block that hands any Throwable to
 * ExceptionReporter.report instead of letting it escape directly.
 */
package com.mobile.auth.reporting;

import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.gatewayauth.ExceptionReporter;

public class DebugLog {
    /**
     * Off by default, so logException, logInfo and logError print nothing until it is set to true.
     * This class has no setter for it, so callers assign the field directly.
     */
    public static boolean debugEnabled = false;
    /**
     * On by default, so logExceptionTraced and logUniauth produce output unless
     * setTraceEnabled(false) is called.
     */
    public static boolean traceEnabled = true;
    public static PatchRedirect patch$Redirect;

    public static void logException(Exception exception) {
        try {
            if (debugEnabled)
                exception.printStackTrace();
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }

    public static void logInfo(String data) {
        try {
            // Writes under the UniAccount tag, with the fixed prefix string and a space before the
            // data.
            if(debugEnabled)
                Log.i("UniAccount", "4.3.1AR02B0615 " + ""+data);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
    public static void setTraceEnabled(boolean enabled) {
        try {
            traceEnabled = enabled;
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
    public static void logExceptionTraced(Exception exception) {
        try {
            if (traceEnabled)
                exception.printStackTrace();
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
    public static void logError(String data) {
        try {
            // Unlike logInfo, this joins the fixed prefix to data with no separating space.
            if (debugEnabled)
                Log.e("UniAccount", "4.3.1AR02B0615"+ data);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
    public static void logUniauth(String data) {
        try {
            if (traceEnabled)
                Log.i("uniauth", "4.3.1AR02B0615 "+ data);
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
    }
}
