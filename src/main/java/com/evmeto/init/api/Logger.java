/*
 * Adapts ILogger onto MasterLog under the fixed tag AppInit: info messages go through MasterLog's
 * error-with-tag call, debug messages through MasterLog.d, and logging always reports enabled.
 */
package com.evmeto.init.api;

import com.evmeto.init.common.ILogger;
import com.orhanobut.logger.MasterLog;

public class Logger implements ILogger {

    public static final String TAG = "AppInit";

    private void logWithTag(String TAG, String msg) {

        MasterLog.d(TAG, msg);
    }

    @Override
    public void logInfo(String msg) {
        MasterLog.logErrorWithTag(TAG, msg);
    }

    @Override
    public void logDebug(String msg) {
        logWithTag(TAG, msg);
    }

    @Override
    public boolean isLogEnabled() {
        return true;
    }
}
