package com.evmeto.module.rn.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * An error reported by the JS side of a React Native page, posted to crash reporting as a caught
 * exception (RnBuglyUtil.reportJsException). Its own class so the reports group apart from
 * native ones.
 */
public class RnJsException extends RuntimeException {
    public static PatchRedirect patchRedirect;

    public RnJsException(String message) {
        super(message);
    }
}
