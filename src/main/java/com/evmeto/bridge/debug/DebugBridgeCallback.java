/*
 * Wraps another DYBridgeCallback so that each of the four overridden callbacks first logs through
 * DebugLogImpl.addBridgeLog and then forwards the same arguments to the wrapped callback,
 * returning that callback's value. Every log entry is tagged with the module name, method name and
 * source given at construction, and carries null params. Each override first asks PatchProxy. When
 * PatchProxy reports isSupport, its result is returned and neither logging nor forwarding happens.
 */
package com.evmeto.bridge.debug;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 拦截原有callback，保证不影响之前逻辑的正常运行
 *
 * 同时保存 callback.onError or callback.onResult 回调值
 */
public class DebugBridgeCallback extends DYBridgeCallback {

    public static PatchRedirect patch$Redirect;

    public String mModuleName;
    public String mMethodName;
    public String mFrom;
    public DYBridgeCallback mCallback;

    /**
     * baseCallback must not be null, because every override dereferences it once the proxy
     * declines.
     */
    public DebugBridgeCallback(String moduleName, String methodName, String from, @NonNull DYBridgeCallback baseCallback) {
        mModuleName = moduleName;
        mMethodName = methodName;
        mFrom = from;
        mCallback = baseCallback;
    }

    @Override
    public boolean onError(int errorCode, String errorMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, patch$Redirect, false, 9040, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only the code and message are recorded, as an error result whose mResult stays null.
        DebugLogImpl.addBridgeLog(mModuleName, mMethodName, null, mFrom, DebugCallbackResult.error(errorCode, errorMessage));
        return mCallback.onError(errorCode, errorMessage);
    }
	//OnResult回调时，记录日志
    @Override
    public boolean onResult(final JSONObject result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result}, this, patch$Redirect, false, 9038, new Class[]{JSONObject.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        DebugLogImpl.addBridgeLog(mModuleName, mMethodName, null, mFrom, DebugCallbackResult.success(result));
        return mCallback.onResult(result);
    }

    @Override
    public boolean onError(int errorCode, String errorMessage, JSONObject result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage, result}, this, patch$Redirect, false, 9041, new Class[]{Integer.TYPE, String.class, JSONObject.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The extra JSON result is not logged; only the code and message are recorded, while all
        // three arguments still reach the wrapped callback.
        DebugLogImpl.addBridgeLog(mModuleName, mMethodName, null, mFrom, DebugCallbackResult.error(errorCode, errorMessage));
        return mCallback.onError(errorCode, errorMessage, result);
    }

    @Override
    public boolean onResult(final JSONObject result, String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result, message}, this, patch$Redirect, false, 9039, new Class[]{JSONObject.class, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The message is left out of the log entry and is only forwarded.
        DebugLogImpl.addBridgeLog(mModuleName, mMethodName, null, mFrom, DebugCallbackResult.success(result));
        return mCallback.onResult(result, message);
    }
}
