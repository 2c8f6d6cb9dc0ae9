/*
 * Exposes two JavaScript entry points to the page, one for events and one for invocations. Each
 * parses the JSON argument string and answers through a callback when parsing fails or the page is
 * refused. Otherwise it forwards to the inherited handleBridgeMessage with the WebView added to
 * the parameters. Events reply only through their callback, while invocations also return the
 * handler's result synchronously as a string. WebView calls both methods on a background thread,
 * not the main thread.
 */
package tv.douyu.lib.ui.webview.bridge;

import android.content.Context;
import android.os.Parcelable;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.evmeto.bridge.DYBridge;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.base.DYEnvConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.lib.ui.webview.WebUtils;

/**
 * 处理h5调native的消息
 */
public class DYH5Bridge extends DYBridge {

    public static final String contextKey = "context";

    public WebView webView;

    /**
     * Outside debug builds, methods listed here are refused to pages whose url fails
     * WebUtils.isDomainAllowed; other methods are not checked.
     */
    public List<String> allowedMethods;

    /**
     * The page address checked by that rule; setUrl replaces it, so the check uses whatever was
     * last set.
     */
    public String url;

    public DYH5Bridge(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
        initAllowedMethods();
    }

    private void initAllowedMethods() {
        allowedMethods = new ArrayList<>();
        allowedMethods.add("getToken");
        allowedMethods.add("getUserInfo");
        allowedMethods.add("getLongToken");
        allowedMethods.add("appInfo");
        allowedMethods.add("sendLocalCppMsg");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @JavascriptInterface
    public void dispatchEvent(String module, String method, String argsStr, String callbackId) {
        DYBridgeH5EventCallback callback = new DYBridgeH5EventCallback(webView, callbackId);
        Map params = null;
        try {
            // Parse errors are sent back as ERROR_PARAMS_JSON and stop the call.
            params = JSON.parseObject(argsStr, Map.class);
        } catch (Exception e) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_JSON, e.getMessage());
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
            return;
        }
        // Debug builds skip this check entirely.
        if (!DYEnvConfig.isDebug && allowedMethods.contains(method) && !WebUtils.isDomainAllowed(url)) {
            callback.onError(DYBridgeCallback.ERROR_PERMISSION, "url不在白名单");
            return;
        }

        handleBridgeMessage(webView.getContext(), module, method, params, callback);
    }

    @JavascriptInterface
    public String dispatchInvocation(String module, String method, String argsStr, String callbackId) {
        DYBridgeH5Callback callback = new DYBridgeH5Callback(webView, callbackId);

        Map params = null;
        try {
            params = JSON.parseObject(argsStr, Map.class);
        } catch (Exception e) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_JSON, e.getMessage());
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
            return null;
        }
        if (!DYEnvConfig.isDebug && allowedMethods.contains(method) && !WebUtils.isDomainAllowed(url)) {
            callback.onError(DYBridgeCallback.ERROR_PERMISSION, "url不在白名单");
            return null;
        }
        Object ret = handleBridgeMessage(webView.getContext(), module, method, params, callback);
        String retJson = null;
        // A String is Serializable too, so returning "ok" yields the JSON text "\"ok\"", while a
        // null result becomes the text null.
        if (ret instanceof Serializable || ret instanceof Parcelable) {
            retJson = JSON.toJSONString(ret);
        } else {
            retJson = String.valueOf(ret);
        }
        return retJson;
    }

    @Override
    public Object handleBridgeMessage(Context context, String module, String method, Map params, DYBridgeCallback callback) {
        // A null map from parsing is replaced so the WebView can still be added.
        Map innerParams = params == null ? new HashMap() : params;
        try {
            // The WebView goes under the "context" key. If the map rejects put, the error is
            // printed only in debug builds and the call proceeds without it.
            innerParams.put(contextKey, webView);
        } catch (Exception e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        }

        return super.handleBridgeMessage(context, module, method, innerParams, callback);

    }

    @Override
    public String getBridgeType() {
        return "H5";
    }
}
