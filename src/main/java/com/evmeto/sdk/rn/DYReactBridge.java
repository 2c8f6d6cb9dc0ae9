/*
 * Exposes a React Native module that passes JavaScript calls into a DYBridge of type "RN" and
 * sends the bridge's replies back to JavaScript. Both entry points parse the params string as JSON
 * into a map and wrap the reply path in a DYBridgeCallback. They then pass the module name, method
 * name, map and callback to handleBridgeMessage, along with a context from getContext.
 * dispatchEvent replies by emitting a device event named after the caller's callbackId, while
 * dispatchInvocation replies by invoking the caller's Callback. Apart from the constructor,
 * getName and getBridgeType, each method first asks PatchProxy.proxy and returns that result
 * instead of running its body when isSupport is set.
 */
package com.evmeto.sdk.rn;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.DYBridge;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.rn.common.Arguments;
import com.evmeto.module.rn.nativemodules.DYBaseJavaModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.imagepicker.utils.JsonToReactUtils;
import com.orhanobut.logger.MasterLog;

import java.util.Map;

/**
 * The JavaScript side reaches this module under the constant "DYBridge", which getName also
 * returns.
 */
@ReactModule(name = DYReactBridge.MODULE_NAME)
public class DYReactBridge extends DYBaseJavaModule {

    /**
     * Used by the PatchProxy.proxy calls in this class's own methods; the anonymous callbacks pass
     * their own patchRedirect fields instead.
     */
    public static PatchRedirect patch$Redirect;

    /**
     * One DYBridge per module instance; its only override reports the bridge type "RN", and both
     * dispatch methods send their messages through it.
     */
    public DYBridge mDYBridge = new DYBridge() {
        public static PatchRedirect patchRedirect;

        @Override
        public String getBridgeType() {
            return "RN";
        }
    };

    public static final String MODULE_NAME = "DYBridge";

    public DYReactBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Prefers the Activity attached to the React context and falls back to the top Activity
     * tracked by DYActivityManager when none is attached.
     */
    private Context getContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3742, new Class[0], Context.class);
        if (result.isSupport) {
            return (Context) result.result;
        }
        return getCurrentActivity() == null ? DYActivityManager.getInstance().getTopActivity() : getCurrentActivity();
    }

    /**
     * 事件通知Native
     **/
    @ReactMethod
    public void dispatchEvent(final String moduleName,
                              String methodName, String params, final String callbackId) {
        if (PatchProxy.proxy(new Object[]{moduleName, methodName, params, callbackId}, this, patch$Redirect, false, 3741, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        MasterLog.d("ReactNative", "dispatchEvent:" + moduleName + "," + methodName + "," + params + "," + callbackId);
        // Replies go out as a device event whose name is callbackId, so without an id there is
        // nothing to answer to; the call is logged and dropped, and the bridge never sees it.
        if (TextUtils.isEmpty(callbackId)) {
            MasterLog.logError("callbackId is null");
            return;
        }

        // Each success or error becomes one emitted event carrying code, msg and, for successes,
        // the result converted to a React map; each handler returns true once the event is
        // emitted.
        DYBridgeCallback dyBridgeCallback = new DYBridgeCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public boolean onResult(JSONObject jsonObject) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, patchRedirect, false, 3872, new Class[]{JSONObject.class}, Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                }
                // A result without a message sends an empty msg string rather than null.
                emitEvent(callbackId, RESULT_Ok, "", JsonToReactUtils.fastJsonToReact(jsonObject));
                return true;
            }

            @Override
            public boolean onResult(JSONObject jsonObject, String msg) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject, msg}, this, patchRedirect, false, 3873, new Class[]{JSONObject.class, String.class}, Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                }
                emitEvent(callbackId, RESULT_Ok, msg, JsonToReactUtils.fastJsonToReact(jsonObject));
                return true;
            }

            @Override
            public boolean onError(int code, String msg) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, 3874, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                }
                // Errors carry no data, so emitEvent leaves the data key out of the payload.
                emitEvent(callbackId, code, msg, null);
                return true;
            }
        };
        Map<String, Object> maps;
        // A params string that is not valid JSON is reported through the same callback with
        // ERROR_PARAMS_JSON and the exception message, so JavaScript gets an error event and the
        // bridge is never called.
        try {
            maps = JSON.parseObject(params, Map.class);
        } catch (Exception e) {
            dyBridgeCallback.onError(DYBridgeCallback.ERROR_PARAMS_JSON, e.getMessage());
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
            return;
        }
        // The context is resolved per call, so the handler sees whichever Activity is current when
        // this message arrives.
        mDYBridge.handleBridgeMessage(getContext(), moduleName, methodName, maps, dyBridgeCallback);
    }
    /**
     * 函数调用Native
     * */
    @ReactMethod
    public Object dispatchInvocation(final String moduleName, String methodName,
                                     String params, final Callback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{moduleName, methodName, params, callback}, this, patch$Redirect, false, 3740, new Class[]{String.class, String.class, String.class, Callback.class}, Object.class);
        if (result.isSupport) {
            return result.result;
        }

        MasterLog.d("ReactNative", "dispatchInvocation:" + moduleName + "," + methodName + "," + params);
        // No callbackId is needed here because the reply goes to the supplied Callback; a null
        // callback makes callbackFunction return false and nothing reaches JavaScript.
        DYBridgeCallback dyBridgeCallback = new DYBridgeCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public boolean onResult(JSONObject jsonObject) {
                PatchProxyResult callbackResult = PatchProxy.proxy(new Object[]{jsonObject}, this, patchRedirect, false, 3851, new Class[]{JSONObject.class}, Boolean.TYPE);
                if (callbackResult.isSupport) {
                    return (Boolean) callbackResult.result;
                }
                return callbackFunction(callback, RESULT_Ok, "", jsonObject);
            }

            @Override
            public boolean onResult(JSONObject jsonObject, String msg) {
                PatchProxyResult callbackResult = PatchProxy.proxy(new Object[]{jsonObject, msg}, this, patchRedirect, false, 3852, new Class[]{JSONObject.class, String.class}, Boolean.TYPE);
                if (callbackResult.isSupport) {
                    return (Boolean) callbackResult.result;
                }
                return callbackFunction(callback, RESULT_Ok, msg, jsonObject);
            }

            @Override
            public boolean onError(int code, String msg) {
                PatchProxyResult callbackResult = PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, 3853, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
                if (callbackResult.isSupport) {
                    return (Boolean) callbackResult.result;
                }
                return callbackFunction(callback, code, msg, null);
            }

            // Only this invocation path overrides the error variant that carries data, so
            // JavaScript receives the JSON object beside the error code.
            @Override
            public boolean onError(int code, String msg, JSONObject jsonObject) {
                PatchProxyResult callbackResult = PatchProxy.proxy(new Object[]{code, msg, jsonObject}, this, patchRedirect, false, 3854, new Class[]{Integer.TYPE, String.class, JSONObject.class}, Boolean.TYPE);
                if (callbackResult.isSupport) {
                    return (Boolean) callbackResult.result;
                }
                return callbackFunction(callback, code, msg, jsonObject);
            }
        };
        Map<String, Object> maps;
        try {
            maps = JSON.parseObject(params, Map.class);
        } catch (Exception e) {
            dyBridgeCallback.onError(DYBridgeCallback.ERROR_PARAMS_JSON, e.getMessage());
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
            // The parse error has already gone to the callback; this method returns null on every
            // path except a proxied one.
            return null;
        }
        mDYBridge.handleBridgeMessage(getContext(), moduleName, methodName, maps, dyBridgeCallback);
        return null;
    }

    /**
     * Converts the JSON object to a React map only when it is present, so plain errors arrive in
     * JavaScript as (code, msg, null), then invokes the callback once with those three arguments.
     */
    private boolean callbackFunction(Callback callback, int code, String msg, JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback, new Integer(code), msg, jsonObject}, this, patch$Redirect, false, 3743, new Class[]{Callback.class, Integer.TYPE, String.class, JSONObject.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }

        if (callback == null) {
            return false;
        }
        WritableMap map = null;
        if (jsonObject != null) {
            map = JsonToReactUtils.fastJsonToReact(jsonObject);
        }

        try {
            callback.invoke(code, msg, map);
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Builds the payload {code, msg, data} and emits it on RCTDeviceEventEmitter using callbackId
     * as the event name; JavaScript must listen for that exact name to see the reply. Example: a
     * parse failure emits {code: ERROR_PARAMS_JSON, msg: the exception message} with no data key.
     */
    private void emitEvent(String callbackId, int code, String msg, WritableMap data) {
        if (PatchProxy.proxy(new Object[]{callbackId, new Integer(code), msg, data}, this, patch$Redirect, false, 3744, new Class[]{String.class, Integer.TYPE, String.class, WritableMap.class}, Void.TYPE).isSupport) {
            return;
        }

        WritableMap map = Arguments.createMap();
        map.putInt("code", code);
        map.putString("msg", msg);
        if (data != null) {
            map.putMap("data", data);
        }
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(callbackId, map);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

}
