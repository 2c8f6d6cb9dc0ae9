/*
 * Forwards tracking events, log lines and crash reports from bridge callers to the app's
 * analytics, logging and crash-report SDKs. Each method first checks its required string arguments
 * and answers ERROR_PARAMS_NOT_FOUND with the missing key's name. If the checks pass, it calls the
 * SDK and answers null.
 */
package com.dalroro.sdk.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.upload.DYLogUploadManager;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class Tracker extends BridgeHandler {

    public static void event(Context context, Map args, DYBridgeCallback callback) {
        String eventId = (String) args.get("eventId");
        if (TextUtils.isEmpty(eventId)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "eventId");
            return;
        }

        // "ext" must be a fastjson JSONObject. Each value is turned into a string, so {"count": 3}
        // becomes "count" -> "3".
        JSONObject ext = (JSONObject) args.get("ext");
        if (ext == null) {
            DYPointManager.getInstance().trackEvent(eventId);
        } else {
            DotExt dotExt = DotExt.obtain();

            for (Map.Entry<String, Object> entry : ext.entrySet()) {
                dotExt.putExt(entry.getKey(), String.valueOf(entry.getValue()));
            }
            DYPointManager.getInstance().trackEventWithExt(eventId, dotExt);
        }
        callback.onResult(null);
    }

    public static void log(Context context, Map args, DYBridgeCallback callback) {
        String content = (String) args.get("content");
        if (TextUtils.isEmpty(content)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "content");
            return;
        }
        // Messages are logged at info level under the tag "Flutter".
        DYLog.info("Flutter", content);
        callback.onResult(null);
    }

    public static void performance(Context context, Map args, DYBridgeCallback callback) {
        String key = (String) args.get("key");
        if (TextUtils.isEmpty(key)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "key");
            return;
        }

        Map ext = (Map) args.get("ext");

        //TODO 暂不实现


        callback.onResult(null);
    }

    public static void reportException(Context context, Map args, DYBridgeCallback callback) {
        String crashMessage = (String) args.get("crashMessage");
        String crashDetail = (String) args.get("crashDetail");
        // Both fields are required, and crashMessage is checked first, so a call missing both
        // reports only crashMessage.
        if (TextUtils.isEmpty(crashMessage)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "crashMessage");
            return;
        }
        if (TextUtils.isEmpty(crashDetail)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "crashDetail");
            return;
        }
        // Posted to the crash-report SDK under the type name "FlutterException", carrying the
        // given message and detail.
        CrashReport.postException(5,
                "FlutterException", crashMessage, crashDetail, null);
        callback.onResult(null);
    }

    public static void uploadLog(Context context, Map args, DYBridgeCallback callback) {
        // Asks the upload manager to send all stored logs and answers once that call returns.
        DYLogUploadManager.getInstance().uploadAllLogs();
        callback.onResult(null);
    }
}
