/*
 * Records launch-step timings as milliseconds elapsed since the shared startTime, prefixed to an
 * action label. Both log methods send each line to StepLog under the launcher tag. They also write
 * it to logcat at error level when isMainProcess matches processName against a fixed process name.
 * Callers are expected to set startTime and processName first; while processName is unset, only
 * StepLog receives lines.
 */
package com.evmeto.module.base.utils;

import android.util.Log;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 启动步骤时间统计的叠加
 */
public class LauncherLog {

    public static PatchRedirect patchRedirect;
    public static long startTime;
    public static String processName;
    public static final String TAG = "launcher";
    public static final String TIME_TAG = "launcherTime";


    /**
     * Measures against the current clock, e.g. startTime 1000 and a current time of 1350 give
     * "350: action".
     */
    public static void log(String action) {
        if (PatchProxy.proxy(new Object[]{action}, null, patchRedirect, true, 220, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (isMainProcess()) {
            Log.e(TIME_TAG, (System.currentTimeMillis() - startTime) + ": " + action);
        }
        StepLog.logMessage(TAG, (System.currentTimeMillis() - startTime) + ": " + action);
    }

    /**
     * Takes a timestamp the caller captured earlier instead of the current clock, so a step can be
     * logged later with its true offset.
     */
    public static void logWithTime(String action, long time) {
        if (PatchProxy.proxy(new Object[]{action, new Long(time)}, null, patchRedirect, true, 221, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (isMainProcess()) {
            Log.e(TIME_TAG, (time - startTime) + ": " + action);
        }
        StepLog.logMessage(TAG, (time - startTime) + ": " + action);
    }

    public static boolean isMainProcess() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect2, true, 222, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // The constant-first equals yields false instead of throwing while processName is still
        // null.
        return "air.tv.douyu.android".equals(processName);
    }

}
