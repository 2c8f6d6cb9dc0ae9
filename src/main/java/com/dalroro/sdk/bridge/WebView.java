/*
 * Lets page script control the web activity that hosts it: title, right button or items,
 * back-button handling, closing and the refresh setting. Each handler acts only when the Context
 * is an AbstractDYWebActivity, and otherwise changes nothing. Every handler except bindBackEvent
 * reports success either way, once any required param is present.
 */
package com.dalroro.sdk.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;

import java.util.Map;

import tv.douyu.view.activity.webview.AbstractDYWebActivity;

public class WebView extends BridgeHandler {

    public static void setTitle(Context context, Map params, DYBridgeCallback callback){

        String title = (String) params.get("title");
        if (TextUtils.isEmpty(title)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "title");
            return;
        }
        if (context instanceof AbstractDYWebActivity) {
            ((AbstractDYWebActivity) context).setTitleFromJs(title);
        }
        callback.onResult(null);
    }

    /**
     * title is not checked and may be null. The callback is answered immediately and then again on
     * every button click, so the same callback can fire many times.
     */
    public static void setRightButton(Context context, Map params, final DYBridgeCallback callback){
        String title = (String) params.get("title");
        if (context instanceof AbstractDYWebActivity) {
            ((AbstractDYWebActivity) context).setRightButton2(title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onResult(null);
                }
            });
        }
        callback.onResult(null);
    }

    public static void setRightItems(Context context, Map params, DYBridgeCallback callback) {
        String style = (String) params.get("style");
        if (TextUtils.isEmpty(style)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "style");
            return;
        }
        // style is passed through unchanged to the activity.
        if (context instanceof AbstractDYWebActivity) {
            ((AbstractDYWebActivity) context).applyRightAction(style);
        }
        callback.onResult(null);
    }

    /**
     * Sends nothing now. The callback fires on each back event, and a later call replaces the
     * listener stored on the activity. A non-web context gets no reply at all.
     */
    public static void bindBackEvent(Context context, Map params, final DYBridgeCallback callback) {
        if (context instanceof AbstractDYWebActivity) {
            AbstractDYWebActivity activity = (AbstractDYWebActivity) context;
            activity.backEventListener = new AbstractDYWebActivity.OnBackEventListener() {

                @Override
                public void onBackEvent() {
                    callback.onResult(null);
                }

            };
        }
    }

    public static void exit(Context context, Map params, DYBridgeCallback callback) {
        if (context instanceof AbstractDYWebActivity) {
            AbstractDYWebActivity activity = (AbstractDYWebActivity) context;
            // The page is closed before the result is sent.
            activity.closePage();
        }
        callback.onResult(null);
    }

    public static void setRefreshOnLogin(Context context, Map params, DYBridgeCallback callback){
        // A missing key and a non-Boolean value are handled differently: null is reported as
        // missing, while for example the string "true" throws ClassCastException.
        Boolean isRefresh = (Boolean) params.get("refresh");

        if (isRefresh == null) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "refresh");
            return;
        }
        if (context instanceof AbstractDYWebActivity) {
            ((AbstractDYWebActivity) context).setShowTitle(isRefresh);
        }
        callback.onResult(null);
    }
}
