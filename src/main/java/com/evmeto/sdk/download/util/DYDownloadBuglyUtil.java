/*
 * Reports handled download failures in two places: the message goes to the DYLogSdk log under one
 * tag, and it is posted to Bugly's CrashReport as a caught exception wrapped in
 * DYDownloadCatchedException. An Exception thrown while reporting is caught and logged through
 * MasterLog instead of reaching the caller.
 */
package com.evmeto.sdk.download.util;

import android.util.Log;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.orhanobut.logger.MasterLog;
import com.tencent.bugly.crashreport.CrashReport;

public class DYDownloadBuglyUtil {

    public static final String TAG = "DYDownloadBuglyUtil";

    public static PatchRedirect patch$Redirect;

    public static void reportException(String message) {
        // When the PatchProxy result reports isSupport, the method returns without logging or
        // posting anything.
        if (PatchProxy.proxy(new Object[]{message}, null, patch$Redirect, true, 10522, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of handing null to the logger.
            DYLogSdk.logMessage(TAG, "" + message);
            CrashReport.postCatchedException(new DYDownloadCatchedException(message));
        } catch (Exception e) {
            MasterLog.logThrowableWithTag(TAG, e);
        }
    }

    public static void reportException(String message, Throwable e) {
        if (PatchProxy.proxy(new Object[]{message, e}, null, patch$Redirect, true, 10523, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // The stack trace of e is appended directly after the message, with no separator
            // between them.
            DYLogSdk.logMessage(TAG, message + Log.getStackTraceString(e));
            CrashReport.postCatchedException(new DYDownloadCatchedException(message, e));
        } catch (Exception e1) {
            MasterLog.logThrowableWithTag(TAG, e1);
        }
    }
}
