/*
 * Uses the same routing as the invoke callback, but every message is tagged 'event' so the page
 * handles it as an event.
 */
package tv.douyu.lib.ui.webview.bridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

/**
 * 事件回调接口
 */
public class DYBridgeH5EventCallback extends DYAbstractH5Callback {
    public DYBridgeH5EventCallback(WebView webView, String callbackId) {
        super(webView, callbackId);
    }

    @Override
    public boolean onResult(JSONObject data) {
        // Without a callbackId nothing is sent and false is returned, as in each override below.
        if (TextUtils.isEmpty(callbackId)) {
            MasterLog.logDebug("callback is null,return");
            return false;
        }
        // RESULT_Ok with an empty message marks success.
        return sendCallback(true, RESULT_Ok, "", data);
    }

    @Override
    public boolean onResult(JSONObject data, String msg) {
        if (TextUtils.isEmpty(callbackId)) {
            MasterLog.logDebug("callback is null,return");
            return false;
        }
        return sendCallback(true, RESULT_Ok, msg, data);
    }

    @Override
    public boolean onError(int code, String msg) {
        if (TextUtils.isEmpty(callbackId)) {
            MasterLog.logDebug("callback is null,return");
            return false;
        }
        // Data is the empty string, so the page receives ''.
        return sendCallback(true, code, msg, "");
    }


}
