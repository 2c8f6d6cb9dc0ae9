/*
 * Reports the outcome of an invoke-style call back to the page, tagging every message as 'invoke'
 * through sendCallback.
 */
package tv.douyu.lib.ui.webview.bridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

/**
 * 调用native的接口回调内容
 */
public class DYBridgeH5Callback extends DYAbstractH5Callback {
    public DYBridgeH5Callback(WebView webView, String callbackId) {
        super(webView, callbackId);
    }

    @Override
    public boolean onResult(JSONObject data) {
        // With no callbackId there is no handler to address, so nothing is sent and false is
        // returned; each override repeats this check.
        if (TextUtils.isEmpty(callbackId)) {
            MasterLog.logDebug("callback is null,return");
            return false;
        }
        return sendCallback( false,RESULT_Ok, "", data);
    }

    @Override
    public boolean onResult(JSONObject data, String msg) {
        if (TextUtils.isEmpty(callbackId)) {
            MasterLog.logDebug("callback is null,return");
            return false;
        }
        return sendCallback( false,RESULT_Ok, msg, data);
    }

    @Override
    public boolean onError(int code, String msg) {
        if (TextUtils.isEmpty(callbackId)) {
            MasterLog.logDebug("callback is null,return");
            return false;
        }
        // With no data, an empty string is passed, which the page receives as the quoted literal
        // ''.
        return sendCallback(false, code, msg, "");
    }

    @Override
    public boolean onError(int code, String msg, JSONObject data) {
        if (TextUtils.isEmpty(callbackId)) {
            MasterLog.logDebug("callback is null,return");
            return false;
        }
        return sendCallback( false,code, msg, data);
    }
}
