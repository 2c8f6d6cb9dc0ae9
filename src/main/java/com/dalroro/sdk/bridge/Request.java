/*
 * Forwards generic HTTP requests from the page through FrontEndNetWorkUtils and reports the server
 * type setting. fetchData replaces absent parameter maps with empty ones, defaults authType to 0
 * and wraps the parsed body as {"response": {...}}; errors pass their code and message straight
 * back.
 */
package com.dalroro.sdk.bridge;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalroro.sdk.bridge.net.FrontEndNetWorkUtils;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.rn.utils.NumberUtil;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.callback.APISubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * DYBridge方法
 */
public class Request extends BridgeHandler {

    public static PatchRedirect patch$Redirect;

    /**
     * 通用网络请求
     */
    public static void fetchData(Context activity, Map params, final DYBridgeCallback callback) {
        // These are direct casts, so host, path and method must each be a String or absent.
        String host = (String) params.get("host");
        String path = (String) params.get("path");
        String method = (String) params.get("method");
        Map getParams = (Map) params.get("getParams");
        Map postParams = (Map) params.get("postParams");
        Map headerParams = (Map) params.get("headerParams");

        if(getParams == null){
            getParams = new HashMap<>();
        }
        if(postParams == null){
            postParams = new HashMap<>();
        }
        if(headerParams == null){
            headerParams = new HashMap<>();
        }
        // authType must be an Integer when present; it is passed on as text, so the default is
        // sent as "0".
        Integer authType = (Integer) params.get("authType");
        if (authType == null) {
            authType = 0;
        }
        FrontEndNetWorkUtils.doRequest(method, String.valueOf(authType), host, path, NumberUtil.formatDoubleValues(getParams), postParams, headerParams, new APISubscriber<String>() {
            @Override
            public void onNext(String s) {
                JSONObject res = new JSONObject();
                // The body is parsed into a Map, so it has to be a JSON object.
                res.put("response", JSON.parseObject(s, Map.class));
                callback.onResult(res);
            }

            @Override
            public void onError(int errCode, String msg, Throwable t) {
                callback.onError(errCode, msg);
            }
        });
    }

    /**
     * 获取域名数据类型
     */
    public static void getNetConfig(Context activity, Map params, final DYBridgeCallback callback) {
        JSONObject result = new JSONObject();
        // Reads the static DYHostAPI.serverType at call time; no request is made.
        result.put("serverType", DYHostAPI.serverType);
        callback.onResult(result);
    }
}
