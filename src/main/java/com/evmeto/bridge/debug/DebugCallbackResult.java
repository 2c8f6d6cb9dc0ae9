/*
 * Records the outcome of a bridge callback for debug logging, normally built through the two
 * static factories. success stores the JSON result with mSuccess true, and error stores the code
 * and message with mSuccess false. Fields a factory does not set keep their Java defaults (0 or
 * null).
 */
package com.evmeto.bridge.debug;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DebugCallbackResult {

    public static PatchRedirect patch$Redirect;

    public boolean mSuccess;
    public int mErrorCode;
    public String mErrorMessage;

    public JSONObject mResult;

    /**
     * A null result is stored as is; mErrorCode stays 0 and mErrorMessage stays null.
     */
    public static DebugCallbackResult success(JSONObject result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result}, null, patch$Redirect, true, 9024, new Class[]{JSONObject.class}, DebugCallbackResult.class);
        if (proxy.isSupport) {
            return (DebugCallbackResult) proxy.result;
        }
        DebugCallbackResult debugCallbackResult = new DebugCallbackResult();
        debugCallbackResult.mSuccess = true;
        debugCallbackResult.mResult = result;
        return debugCallbackResult;
    }

    /**
     * mResult stays null, so readers should check mSuccess before picking fields.
     */
    public static DebugCallbackResult error(int errorCode, String errorMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errorCode, errorMessage}, null, patch$Redirect, true, 9025, new Class[]{Integer.TYPE, String.class}, DebugCallbackResult.class);
        if (proxy.isSupport) {
            return (DebugCallbackResult) proxy.result;
        }
        DebugCallbackResult debugCallbackResult = new DebugCallbackResult();
        debugCallbackResult.mSuccess = false;
        debugCallbackResult.mErrorCode = errorCode;
        debugCallbackResult.mErrorMessage = errorMessage;
        return debugCallbackResult;
    }
}
