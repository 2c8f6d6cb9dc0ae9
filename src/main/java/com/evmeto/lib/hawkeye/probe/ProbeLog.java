/*
 * Logging helper for the probe. It sends each message through StepLog under the fixed tag
 * APM-Probe, unless the patch proxy reports support and the call returns early.
 */
package com.evmeto.lib.hawkeye.probe;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class ProbeLog {
    public static PatchRedirect patch$Redirect;

    public static void i(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, patch$Redirect, true, 8747, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        StepLog.logMessage("APM-Probe", message);
    }
}
