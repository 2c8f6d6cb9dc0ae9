/*
 * Forwards a tag and a message to StepLog.logMessage, unless PatchProxy reports that it handled
 * the call.
 */
package com.evmeto.lib.identify;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class LibIdentifyLogUtil {

    public static PatchRedirect patchRedirect;
    public static final boolean DEBUG = false;

    public static void log(String s1, String s2) {

        if (PatchProxy.proxy(new Object[]{s1, s2}, null, patchRedirect, true, 1413,
                new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        StepLog.logMessage(s1, s2);
    }
}
