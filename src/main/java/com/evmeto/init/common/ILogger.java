/*
 * Logging sink that InitLogger forwards debug and info messages to while isLogEnabled returns
 * true.
 */
package com.evmeto.init.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ILogger {
    boolean isLogEnabled();

    void logDebug(String msg);

    void logInfo(String msg);

    PatchRedirect patchRedirect = null;
}
