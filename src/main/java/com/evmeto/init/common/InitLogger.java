/*
 * Static logging facade. debug and info forward messages to the ILogger in the public logger
 * field, which callers must assign. Until it is assigned, or while it reports logging off,
 * messages are dropped.
 */
package com.evmeto.init.common;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public final class InitLogger {
    public static PatchRedirect patchRedirect;
    public static ILogger logger;

    public static void debug(String msg) {
        // isDisabled runs first and returns true for a null logger, so logger is only used after
        // that check passes.
        if (PatchProxy.proxy(new Object[]{msg}, null, patchRedirect, true, 10235, new Class[]{String.class}, Void.TYPE).isSupport || isDisabled()) {
            return;
        }
        logger.logDebug(msg);
    }

    public static void info(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, patchRedirect, true, 10236, new Class[]{String.class}, Void.TYPE).isSupport || isDisabled()) {
            return;
        }
        logger.logInfo(msg);
    }

    public static boolean isDisabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10234, new Class[0], Boolean.TYPE);
        // True when no logger is set or when the logger reports logging disabled.
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : logger == null || !logger.isLogEnabled();
    }
}
