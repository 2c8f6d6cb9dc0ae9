package com.evmeto.module.rn.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * An exception thrown by a native module while React Native called it, posted to crash reporting
 * with its cause (RnBuglyUtil.reportNativeException).
 */
public class RnNativeException extends RuntimeException {
    public static PatchRedirect patchRedirect;

    public RnNativeException(String message, Throwable cause) {
        super(message, cause);
    }
}
