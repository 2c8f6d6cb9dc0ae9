/*
 * Values of the server's "error" field other than "0"; NetworkPatchLoader logs a message for each.
 */
package com.evmeto.lib.huskar.core.net;

public class ErrorCode {
    public static final int APP_PATCH_NOT_CONFIG = 1000;
    public static final int APP_PATCH_SIGN_ERROR = 1001;
    public static final int APP_FALL_BACK_ERROR_CODE = 1002;
    public static final int APP_PATCH_VERSION_ERROR = 1003;


}
