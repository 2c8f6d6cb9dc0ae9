/*
 * Connects Flutter to the DYBridge message system. dispatchInvocation and dispatchEvent both take
 * clazz, method and params from a MethodCall. Each uses the current Activity as context, or the
 * application when none is current, and calls handleBridgeMessage with a callback. For
 * invocations, the callback answers the MethodChannel.Result with a code/msg/data map from
 * createResponse. For events, it wraps that map under the eventId and pushes it through
 * FlutterEventChannelManager. Every method except getBridgeType first asks PatchProxy and returns
 * that result instead when isSupport is set.
 */
package com.dranorex.sdk.flutter.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.DYBridge;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;
import com.dranorex.sdk.flutter.manager.FlutterActivityManager;
import com.dranorex.sdk.flutter.manager.FlutterEventChannelManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * flutter 与原生通讯
 */
public class FlutterBridge extends DYBridge {

    /**
     * Used by every PatchProxy.proxy call in the outer class; each anonymous callback declares its
     * own field of the same name, which shadows this one inside it.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Log tag for MasterLog and StepLog output; FlutterConfigInit declares the same value.
     */
    public static final String TAG = "DY_Flutter";

    @Override
    public String getBridgeType() {
        // Names this bridge's type to the DYBridge base; this is the only method here without a
        // PatchProxy check.
        return "flutter";
    }

    @Override
    public Object handleBridgeMessage(Context context, String clazz, String method, Map params, DYBridgeCallback callback) {
        // The call receives the arguments, the receiver, a static flag, a fixed number, and the
        // parameter and return types; when isSupport is set, its result replaces the base-class
        // handling.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, clazz, method, params, callback}, this, patchRedirect, false, 936, new Class[]{Context.class, String.class, String.class, Map.class, DYBridgeCallback.class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }
        // Without a proxy result, the DYBridge base class does all the work; the override adds
        // only the PatchProxy check.
        return super.handleBridgeMessage(context, clazz, method, params, callback);
    }

    /**
     * flutter经由MethondChannel 调用户到JAVA端
     *
     * @param call   Method call objects are sent from client to host.
     * @param result result
     */
    public void dispatchInvocation(MethodCall call, final MethodChannel.Result result) {
        // If the proxy takes over, the method returns at once and this method never answers
        // result.
        if (PatchProxy.proxy(new Object[]{call, result}, this, patchRedirect, false, 937, new Class[]{MethodCall.class, MethodChannel.Result.class}, void.class).isSupport) {
            return;
        }
        MasterLog.logInfoWithTag(TAG, "arguments:" + call.arguments);
        try {
            // Both onResult forms reply with code 0, with msg "OK" or the given msg. onError
            // replies with the given code and null data. All three return false.
            DYBridgeCallback callback = new DYBridgeCallback() {

                public static PatchRedirect patchRedirect;

                @Override
                public boolean onResult(JSONObject data) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 966, new Class[]{JSONObject.class}, Boolean.TYPE);
                    if (proxyResult.isSupport) {
                        return (Boolean) proxyResult.result;
                    }
                    try {
                        // Example: data {"a":1} becomes {code:0, msg:"OK", data:{"a":1}} through
                        // buildResponse and createResponse; an exception from success is printed,
                        // not rethrown.
                        result.success(buildResponse(FlutterBridge.this, data, 0, "OK"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onResult(JSONObject data, String msg) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, msg}, this, patchRedirect, false, 967, new Class[]{JSONObject.class, String.class}, Boolean.TYPE);
                    if (proxyResult.isSupport) {
                        return (Boolean) proxyResult.result;
                    }
                    try {
                        result.success(buildResponse(FlutterBridge.this, data, 0, msg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onError(int errorCode, String msg) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, patchRedirect, false, 968, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
                    if (proxyResult.isSupport) {
                        return (Boolean) proxyResult.result;
                    }
                    try {
                        // Errors carry no data, so Flutter receives {code: errorCode, msg, data:
                        // null}.
                        result.success(buildResponse(FlutterBridge.this, null, errorCode, msg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };
            // String.valueOf turns a missing clazz or method argument into the text "null", so the
            // handler gets a string, never null.
            String clazz = String.valueOf((Object) call.argument("clazz"));
            String method = String.valueOf((Object) call.argument("method"));
            Object paramsObj = call.argument("params");
            // params is copied through a fastjson string so the handler gets a freshly parsed Map;
            // a params value that is not a Map throws ClassCastException here, which the catch
            // below turns into an ERROR_UNKNOWN reply.
            JSONObject jsonObject = new JSONObject((Map) paramsObj);
            String jsonString = jsonObject.toJSONString();
            Map params = JSON.parseObject(jsonString, Map.class);
            // When no Activity is current, the miss is logged and DYEnvConfig.application is passed to the
            // handler instead.
            ContextWrapper context = FlutterActivityManager.instance.getCurrentActivity();
            if (context == null) {
                StepLog.logMessage(TAG, "dispatchInvocation arguments:" + call.arguments + ",context is invalid");
                context = DYEnvConfig.application;
            }
            // The return value of handleBridgeMessage is ignored; Flutter hears back only through
            // the callback.
            handleBridgeMessage(context, clazz, method, params, callback);
        } catch (Exception e) {
            // Failures while reading arguments or dispatching are printed and answered with
            // ERROR_UNKNOWN, unless a reply was already submitted.
            e.printStackTrace();
            try {
                // The message is the exception's toString, for example a class name followed by
                // its detail text.
                result.success(buildResponse(this, null, DYBridgeCallback.ERROR_UNKNOWN, String.valueOf(e)));
            } catch (Exception replyException) {
                replyException.printStackTrace();
            }
        }
    }

    /**
     * 供回调调用的静态入口，见createResponse
     */
    public static JSONObject buildResponse(FlutterBridge flutterBridge, JSONObject data, int code, String msg) {
        // Static entry used by the callbacks; its PatchProxy check passes null as receiver and
        // true as the static flag before it delegates to the instance's createResponse.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{flutterBridge, data, new Integer(code), msg}, null, patchRedirect, true, 941, new Class[]{FlutterBridge.class, JSONObject.class, Integer.TYPE, String.class}, JSONObject.class);
        if (proxyResult.isSupport) {
            return (JSONObject) proxyResult.result;
        }
        return flutterBridge.createResponse(data, code, msg);
    }

    private JSONObject createResponse(JSONObject data, int code, String msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, new Integer(code), msg}, this, patchRedirect, false, 940, new Class[]{JSONObject.class, Integer.TYPE, String.class}, JSONObject.class);
        if (proxyResult.isSupport) {
            return (JSONObject) proxyResult.result;
        }
        // The same shape serves invocation replies and event info; data is stored even when it is
        // null.
        JSONObject response = new JSONObject();
        response.put("code", code);
        response.put("msg", msg);
        response.put("data", data);
        return response;
    }

    /**
     * 处理flutter分发的事件，结果以eventId为名交给FlutterEventChannelManager发送
     *
     * @param call Method call objects are sent from client to host.
     */
    public void dispatchEvent(MethodCall call) {
        if (PatchProxy.proxy(new Object[]{call}, this, patchRedirect, false, 938, new Class[]{MethodCall.class}, void.class).isSupport) {
            return;
        }
        MasterLog.logInfoWithTag(TAG, "arguments:" + call.arguments);
        // Unlike dispatchInvocation, this path has no try/catch and never receives the
        // MethodChannel result, so replies travel only over the event channel.
        Object paramsObj = call.argument("params");
        JSONObject jsonObject = new JSONObject((Map) paramsObj);
        String jsonString = jsonObject.toJSONString();
        Map params = JSON.parseObject(jsonString, Map.class);
        // eventId is read from inside params, not from the top-level arguments, and it stays in
        // the params given to the handler; if it is absent, every result for this call is sent
        // under the name "null".
        final String eventId = String.valueOf(params.get("eventId"));
        DYBridgeCallback callback = new DYBridgeCallback() {

            public static PatchRedirect patchRedirect;

            @Override
            public boolean onResult(JSONObject data) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 774, new Class[]{JSONObject.class}, Boolean.TYPE);
                if (proxyResult.isSupport) {
                    return (Boolean) proxyResult.result;
                }
                // The argument order differs from buildResponse: msg comes before eventId, and the
                // code comes last.
                sendResult(FlutterBridge.this, data, "OK", eventId, 0);
                return false;
            }

            @Override
            public boolean onResult(JSONObject data, String msg) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, msg}, this, patchRedirect, false, 775, new Class[]{JSONObject.class, String.class}, Boolean.TYPE);
                if (proxyResult.isSupport) {
                    return (Boolean) proxyResult.result;
                }
                sendResult(FlutterBridge.this, data, msg, eventId, 0);
                return false;
            }

            @Override
            public boolean onError(int errorCode, String msg) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, patchRedirect, false, 776, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
                if (proxyResult.isSupport) {
                    return (Boolean) proxyResult.result;
                }
                sendResult(FlutterBridge.this, null, msg, eventId, errorCode);
                return false;
            }
        };
        String clazz = String.valueOf((Object) call.argument("clazz"));
        String method = String.valueOf((Object) call.argument("method"));
        // Same context choice as in dispatchInvocation.
        ContextWrapper context = FlutterActivityManager.instance.getCurrentActivity();
        if (context == null) {
            StepLog.logMessage(TAG, "dispatchEvent arguments:" + call.arguments + ",context is invalid");
            context = DYEnvConfig.application;
        }
        handleBridgeMessage(context, clazz, method, params, callback);
    }

    /**
     * 供回调调用的静态入口，见sendEvent
     */
    public static void sendResult(FlutterBridge flutterBridge, JSONObject data, String msg, String eventId, int code) {
        if (PatchProxy.proxy(new Object[]{flutterBridge, data, msg, eventId, new Integer(code)}, null, patchRedirect, true, 942, new Class[]{FlutterBridge.class, JSONObject.class, String.class, String.class, Integer.TYPE}, void.class).isSupport) {
            return;
        }
        // Static entry for the callbacks; the instance's sendEvent builds and sends the payload.
        flutterBridge.sendEvent(data, msg, eventId, code);
    }

    private void sendEvent(JSONObject data, String msg, String eventId, int code) {
        if (PatchProxy.proxy(new Object[]{data, msg, eventId, new Integer(code)}, this, patchRedirect, false, 939, new Class[]{JSONObject.class, String.class, String.class, Integer.TYPE}, void.class).isSupport) {
            return;
        }
        // Example: eventId "e1", data {"x":1} and code 0 send {name:"e1", info:{code:0, msg:"OK",
        // data:{"x":1}}}; the sink used is the one FlutterConfigInit registers when the stream
        // listener passes "dispatchEvent".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", eventId);
        jsonObject.put("info", createResponse(data, code, msg));
        FlutterEventChannelManager.getInstance().sendEvent(jsonObject);
    }

}
