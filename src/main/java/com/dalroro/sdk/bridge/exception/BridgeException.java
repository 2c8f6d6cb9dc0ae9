/*
 * Unchecked exception for bridge errors; it only carries the message string given to
 * RuntimeException's constructor.
 */
package com.dalroro.sdk.bridge.exception;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * @Desc　桥接异常
 */
public class BridgeException extends RuntimeException {
    public static PatchRedirect patch$Redirect;

    public BridgeException(String s) {
        super(s);
    }
}
