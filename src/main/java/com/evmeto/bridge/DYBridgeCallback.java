package com.evmeto.bridge;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Answer channel of one bridge call. Each engine (H5, Flutter, React Native) supplies its own
 * subclass that carries the code, message and data back to the page. Code RESULT_Ok (0) means
 * success; every error code is non-zero.
 */
public abstract class DYBridgeCallback {
    public static PatchRedirect patch$Redirect;

    public static final int RESULT_Ok = 0;

    /** Any failure without a more precise code. */
    public static final int ERROR_UNKNOWN = -1;
    /** A required parameter is missing; the message names it. */
    public static final int ERROR_PARAMS_NOT_FOUND = 1001;
    /** The parameters are not valid JSON. */
    public static final int ERROR_PARAMS_JSON = 1002;
    /** The page may not call this method (domain not in the white list). */
    public static final int ERROR_PERMISSION = 1003;
    /** Called again too soon, or the target cannot be served now. */
    public static final int ERROR_ACTIVE_INTERVAL = 1004;
    /** No handler class or method of that name. */
    public static final int ERROR_NOT_FOUND = 1005;

    public abstract boolean onResult(JSONObject data);

    public abstract boolean onResult(JSONObject data, String msg);

    public abstract boolean onError(int code, String msg);

    /**
     * Error that also carries data; engines that cannot send data with an error drop it.
     */
    public boolean onError(int code, String msg, JSONObject data) {
        return onError(code, msg);
    }
}
