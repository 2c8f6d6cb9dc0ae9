/*
 * Reports JavaScript-side and native-side errors to Bugly as caught exceptions tagged with the
 * current bundle info. Both report methods pass through shouldReport, which caps release-build
 * reports per process. They then write a step log, attach bundleInfo and dymessage as user data,
 * and post the exception. Failures while reporting are caught and logged with MasterLog.
 */
package com.evmeto.module.rn.utils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.DYReactApplication;
import com.evmeto.module.rn.common.RnJsException;
import com.evmeto.module.rn.common.RnNativeException;
import com.orhanobut.logger.MasterLog;
import com.tencent.bugly.crashreport.CrashReport;

public class RnBuglyUtil {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "ReactNativeJS";

    public static final int MAX_REPORTS = 5;
    /**
     * Static and never reset, so the MAX_REPORTS cap covers the whole process and is shared by
     * both report kinds.
     */
    public static int reportCount;

    public static boolean shouldReport() {
        if (DYEnvConfig.isDebug) {
            return true;
        }
        // The slot is taken before reporting, so a report that later fails still counts: with
        // MAX_REPORTS 5, the sixth release-build call returns false. Debug builds neither count
        // nor limit.
        if (reportCount < MAX_REPORTS) {
            reportCount++;
            return true;
        }
        return false;
    }

    /**
     * JS (JavaScript) 层错误上报
     */
    public static void reportJsException(String message, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{message, errorMessage}, null, patchRedirect, true, 3461, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            if (!shouldReport()) {
                return;
            }

            StepLog.logMessage("customReport", "message---》" + message);

            String bundleName = DYReactApplication.getInstance().getReactHost().getBundleInfo();
            // User data is set before posting so the exception is sent with the current bundle
            // info and message.
            CrashReport.putUserData(DYEnvConfig.application, "bundleInfo", bundleName);
            CrashReport.putUserData(DYEnvConfig.application, "dymessage", message);
            CrashReport.postCatchedException(new RnJsException(errorMessage + bundleName));
        } catch (Exception ex) {
            MasterLog.logThrowableWithTag(TAG, ex);
        }
    }

    /**
     * Native 层错误上报
     */
    public static void reportNativeException(String message, Throwable cause) {
        if (PatchProxy.proxy(new Object[]{message, cause}, null, patchRedirect, true, 3462, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            if (!shouldReport()) {
                return;
            }

            // Unlike the JS path, the native error is also written to the secure log with its
            // stack trace.
            LogUtil.logError(true, TAG, message, cause);
            StepLog.logMessage("customReport", "message---》" + message);

            String bundleName = DYReactApplication.getInstance().getReactHost().getBundleInfo();
            CrashReport.putUserData(DYEnvConfig.application, "bundleInfo", bundleName);
            CrashReport.putUserData(DYEnvConfig.application, "dymessage", message);
            CrashReport.postCatchedException(new RnNativeException(message + bundleName, cause));
        } catch (Exception ex) {
            MasterLog.logThrowableWithTag(TAG, ex);
        }
    }
}
