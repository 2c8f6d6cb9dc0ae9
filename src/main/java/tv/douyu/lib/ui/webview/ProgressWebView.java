/*
 * Hosts H5 pages in a WebView that shows a thin loading bar, applies a fixed WebSettings profile
 * with a query-string user agent, and exposes a DYH5Bridge object to page scripts. Native code
 * reaches page JavaScript in three ways. callJsFunction runs a guarded call of a named function.
 * notifyJs and notifyJsWithError wrap data in a NativeCallJSBean for nativeCallJS. sendMsg and
 * sendFuncMsg split long strings into 800-character chunks sent through loadUrl. Every load method
 * passes its URL to recordUrl, which needs the bridge built in the constructor. Most methods first
 * ask PatchProxy and, when it reports isSupport, return its result and skip their own body.
 */
package tv.douyu.lib.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.encryption.EncryptionConstants;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.webviewclient.BasicWebViewClient;
import com.evmeto.module.h5.R;
import com.evmeto.sdk.net.NetInitHelper;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Request;

import tv.douyu.lib.ui.webview.bridge.DYH5Bridge;

public class ProgressWebView extends WebView implements WebViewCallback {
    public static PatchRedirect patchRedirect;

    /**
     * Implementations receive H5FuncMsgEvent instances; nothing shown here calls either method.
     */
    public interface IjsHandler {

        public static PatchRedirect patchRedirect = null;

        void handleFuncEvent(H5FuncMsgEvent h5FuncMsgEvent);

        @Deprecated
        void handleFuncWithActivity(Activity activity, H5FuncMsgEvent h5FuncMsgEvent);
    }

    /**
     * Describes a call to a named page function with a tag and a string parameter; sendFuncMsg
     * turns it into chunked calls that start with jsCallPrefix.
     */
    public static class H5FuncMsgEvent {

        public static PatchRedirect patchRedirect;

        /**
         * An alternative to the default prefix; after setJsCallPrefix with it, callJsChunk emits
         * javascript:nativeCallBack('tag','name',...) instead of clientCallJs.
         */
        public static final String jsNativeCallPrefix = "javascript:nativeCallBack(";

        public static final String jsClientCallPrefix = "javascript:clientCallJs(";
        public static final String funcTagKey = "functag";
        public static final String funcNameKey = "func";
        public static final String funcParamKey = "param";
        /**
         * One static set is shared by every event that has no set of its own, so adding to it
         * through getWebViewHashes affects all such events.
         */
        public static final HashSet<Integer> defaultWebViewHashes = new HashSet<>();
        public final String funcName;
        public final String funcTag;
        public String funcParam;
        public Set<Integer> webViewHashes = defaultWebViewHashes;
        /**
         * Held weakly so the event does not keep the activity alive; getActivity returns null once
         * the activity has been collected.
         */
        public WeakReference<Activity> activityRef;
        public String jsCallPrefix = jsClientCallPrefix;

        public H5FuncMsgEvent(String tag, String name) {
            this.funcName = name;
            this.funcTag = tag;
        }

        public void setActivity(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 5305, new Class[]{Activity.class}, Void.TYPE).isSupport) {
                return;
            }
            this.activityRef = new WeakReference<>(activity);
        }

        public Activity getActivity() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5306, new Class[0], Activity.class);
            if (proxy.isSupport) {
                return (Activity) proxy.result;
            }
            return this.activityRef.get();
        }

        public void setWebViewHashes(Set<Integer> hashSet) {
            // Null restores the shared default set instead of storing null.
            this.webViewHashes = hashSet == null ? defaultWebViewHashes : hashSet;
        }

        public String getFuncParam() {
            return this.funcParam;
        }

        public H5FuncMsgEvent setFuncParam(String funcParam) {
            this.funcParam = funcParam;
            return this;
        }

        public String getJsCallPrefix() {
            return this.jsCallPrefix;
        }

        public void setJsCallPrefix(String jsCallPrefix) {
            this.jsCallPrefix = jsCallPrefix;
        }

        public Set<Integer> getWebViewHashes() {
            return this.webViewHashes;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5304, new Class[0], String.class);
            if (proxy.isSupport) {
                return (String) proxy.result;
            }
            return "H5FuncMsgEvent{funcTag='" + this.funcTag + '\'' + ", funcName='" + this.funcName + '\'' + ", funcParam='" + this.funcParam + '\'' + ", webViewHash=" + this.webViewHashes + '}';
        }
    }

    /**
     * A raw string payload for the page; sendMsg splits content into 800-character chunks for
     * DYJSBridge.sttcodeTransfer, while webViewHashes is only stored here.
     */
    public static class H5MsgEvent {

        public static PatchRedirect patchRedirect;

        public final String content;

        public final Set<Integer> webViewHashes;

        public H5MsgEvent(Set<Integer> hashSet, String content) {
            this.webViewHashes = hashSet;
            this.content = content;
        }
    }

    public static final String javascriptPrefix = "javascript:";
    public static final String logTag = "WebView";

    public ProgressBar progressBar;
    /**
     * The last URL given to any load method, set by recordUrl.
     */
    public String lastUrl;
    /**
     * Time of the first load only; recordUrl sets it while it is still 0 and leaves it unchanged
     * afterwards.
     */
    public long lastLoadTime;
    public WebViewCallback callback;
    public DYH5Bridge bridge;
    public static H5AnalysisListener analysisListener;
    public boolean progressEnabled = true;
    public long createTime = System.currentTimeMillis();

    public ProgressWebView(Context context) {
        this(context, null);
    }


    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal bar is added as a child view, full width and 2dp high; at density 3.0
        // that is 6px.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 2)));
        Drawable customDrawable = context.getResources().getDrawable(R.drawable.web_progress_bar);
        progressBar.setProgressDrawable(customDrawable);
        addView(progressBar);
        // Field initializers run before this body, so progressEnabled is still true here and the
        // bar starts visible.
        progressBar.setVisibility(progressEnabled ? VISIBLE : GONE);
        setWebChromeClient(new WebChromeClient() {
            public static PatchRedirect patchRedirect;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(newProgress)}, this, patchRedirect, false, 5348, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                super.onProgressChanged(view, newProgress);
                // With progress disabled the bar is left alone, so it stays hidden after
                // setProgressEnable(false).
                if (!isProgressEnabled(ProgressWebView.this)) {
                    return;
                }

                // At 100 the bar is filled first and hidden 500 ms later, so the full bar shows
                // briefly before it goes.
                if (newProgress == 100) {
                    getProgressBarOf(ProgressWebView.this).setProgress(newProgress);
                    getProgressBarOf(ProgressWebView.this).postDelayed(new Runnable() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5213, new Class[0], Void.TYPE).isSupport) {
                                getProgressBarOf(ProgressWebView.this).setVisibility(GONE);
                            }
                        }
                    }, 500L);
                } else {
                    // A new load starts below 100 while the bar is still GONE from the last
                    // finish, so it is shown again; after one page ends, a new load reporting 10
                    // makes the bar visible at 10.
                    if (getProgressBarOf(ProgressWebView.this).getVisibility() == GONE) {
                        getProgressBarOf(ProgressWebView.this).setVisibility(VISIBLE);
                    }

                    getProgressBarOf(ProgressWebView.this).setProgress(newProgress);
                }
            }
        });

        // Runs after the chrome client is set and builds the settings and the bridge that every
        // load method relies on.
        initWebView();
    }

    public static boolean isProgressEnabled(ProgressWebView webView) {
        return webView.progressEnabled;
    }

    public static ProgressBar getProgressBarOf(ProgressWebView webView) {
        return webView.progressBar;
    }


    public static int dpToPx(Context context, float dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, patchRedirect, true, 5324, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        // Rounds to the nearest pixel: 2dp at density 2.75 gives 5.5 + 0.5 = 6.0, cast to 6.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }


    private void initWebView() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5325, new Class[0], Void.TYPE).isSupport) {
            configureSettings(this);
            // The bridge starts with the current URL, which recordUrl replaces on each load; it
            // must exist before any load because recordUrl dereferences it.
            bridge = new DYH5Bridge(this, getUrl());

            // Page scripts reach the bridge object under the name DYBridge.
            addJavascriptInterface(bridge, "DYBridge");

            // Debug builds also clear the existing cache and call BasicWebViewClient.disableCache,
            // on top of the no-cache mode configureSettings already set.
            if (DYEnvConfig.isDebug) {
                WebSettings settings = getSettings();
                settings.setCacheMode(2);
                clearCache(true);
                BasicWebViewClient.disableCache();
            }
        }
    }

    private String getCustomUserAgent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5330, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // TreeMap sorts its keys, so the parameters always come out in the order aid, appVersion,
        // bundleId, channel, clientSys, deviceId, deviceName, osVersion.
        TreeMap treeMap = new TreeMap();
        treeMap.put("bundleId", DYAppUtils.getPackageName2());
        treeMap.put("clientSys", EncryptionConstants.CLIENT_SYS);
        treeMap.put("aid", EncryptionConstants.appId);
        treeMap.put("deviceName", DYDeviceUtils.getModelName());
        treeMap.put("osVersion", String.valueOf(DYDeviceUtils.getSdkVersion()));
        // Dots are removed, so version 6.2.1 is sent as 621.
        treeMap.put("appVersion", DYAppUtils.getVersionName().replace(".", ""));
        treeMap.put("deviceId", DYUUIDUtils.getUUID());
        treeMap.put("channel", NetInitHelper.channel);
        // The placeholder URL only supplies an OkHttp URL builder; only the query part of the
        // built URL is returned, giving a string like aid=...&appVersion=621&bundleId=....
        HttpUrl.Builder newBuilder = new Request.Builder().url("http://www.baidu.com").build().url().newBuilder();
        for (String key : (Set<String>) treeMap.keySet()) {
            newBuilder.addQueryParameter(key, (String) treeMap.get(key));
        }
        return newBuilder.build().query();
    }

    private void configureSettings(WebView webView) {
        if (!PatchProxy.proxy(new Object[]{webView}, this, patchRedirect, false, 5329, new Class[]{WebView.class}, Void.TYPE).isSupport) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // The default user agent is replaced entirely by the sorted query string, not
            // extended.
            settings.setUserAgentString(getCustomUserAgent());
            settings.setSupportZoom(true);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            // Mode 2 is WebSettings.LOAD_NO_CACHE, so resources are fetched from the network
            // rather than the cache.
            settings.setCacheMode(2);

            settings.setJavaScriptEnabled(true);
            // Fixed at 100 percent so the system font size does not scale page text.
            settings.setTextZoom(100);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(true);
            // File URLs may read other file URLs but not content from other origins.
            settings.setAllowUniversalAccessFromFileURLs(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets HTTPS pages load some HTTP subresources instead of blocking all mixed
                // content.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Third-party cookies are enabled per WebView, here for this instance.
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            }

            settings.setSavePassword(false);
        }
    }

    /**
     * Forwards the handler class to the bridge's message handler; does nothing when there is no
     * bridge.
     */
    public void registerHandler2(Class cls) {
        if (!PatchProxy.proxy(new Object[]{cls}, this, patchRedirect, false, 5326, new Class[]{Class.class}, Void.TYPE).isSupport && this.bridge != null) {
            this.bridge.getMsgHandler().registerHandler(cls);
        }
    }

    public void unregisterHandler2(Class cls) {
        if (!PatchProxy.proxy(new Object[]{cls}, this, patchRedirect, false, 5327, new Class[]{Class.class}, Void.TYPE).isSupport && this.bridge != null) {
            this.bridge.getMsgHandler().unregisterHandler(cls);
        }
    }

    public void setProgressEnable(boolean enabled) {
        if (!PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5328, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            // The bar is hidden whether the flag is set or cleared; when enabled, it reappears on
            // the next progress update below 100.
            this.progressEnabled = enabled;
            if (this.progressBar != null) {
                this.progressBar.setVisibility(GONE);
            }
        }
    }

    public void setCallback(WebViewCallback webViewCallback) {
        this.callback = webViewCallback;
    }

    @Override
    public boolean handleCallback() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5339, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns true whenever a callback is set, regardless of what that callback returns.
        if (this.callback != null) {
            this.callback.handleCallback();
            return true;
        }
        return false;
    }


    @Override
    public void setOverScrollMode(int overScrollMode) {
        if (!PatchProxy.proxy(new Object[]{new Integer(overScrollMode)}, this, patchRedirect, false, 5331, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            // Any Throwable from the platform setter is printed and swallowed, so callers never
            // see it.
            try {
                super.setOverScrollMode(overScrollMode);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    public void loadDataWithBaseURL(@Nullable String baseUrl, String data, @Nullable String mimeType, @Nullable String encoding, @Nullable String historyUrl) {
        if (!PatchProxy.proxy(new Object[]{baseUrl, data, mimeType, encoding, historyUrl}, this, patchRedirect, false, 5335, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            // The base URL, which may be null, is recorded before delegating.
            recordUrl(baseUrl);
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!PatchProxy.proxy(new Object[]{url, additionalHttpHeaders}, this, patchRedirect, false, 5334, new Class[]{String.class, Map.class}, Void.TYPE).isSupport) {
            recordUrl(url);
            super.loadUrl(url, additionalHttpHeaders);
        }
    }


    @Override
    public void loadUrl(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 5333, new Class[]{String.class}, Void.TYPE).isSupport) {
            // Every load, including the javascript: URLs this class builds itself, passes through
            // recordUrl first.
            recordUrl(url);
            super.loadUrl(url);
        }
    }

    public ProgressBar getProgressbar() {
        return this.progressBar;
    }

    // Escapes a value so that it stays inside a single-quoted JS string literal
    private static String escapeJsString(String value) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; a'b becomes a\'b and a line feed becomes the two characters \n.
        // U+2028 and U+2029 are escaped because older JavaScript engines treat them as line breaks
        // inside string literals.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public static void callJsFunction(WebView webView, String functionName, Object... args) {
        if (!PatchProxy.proxy(new Object[]{webView, functionName, args}, null, patchRedirect, true, 5344, new Class[]{WebView.class, String.class, Object[].class}, Void.TYPE).isSupport) {
            if (webView == null) {
                Log.e(logTag, "webView is null...");
                return;
            }
            boolean firstArg = true;
            StringBuilder sb = new StringBuilder(javascriptPrefix);
            // A typeof guard means a missing function only logs to the console; for f with
            // arguments "a" and 3 the script is javascript:if(typeof
            // f==='function'){f('a',3);}else{console.log('function f not found.')}.
            sb.append("if(typeof ").append(functionName).append("==='function'){").append(functionName).append("(");
            if (args != null) {
                for (Object arg : args) {
                    if (!firstArg) {
                        sb.append(",");
                    }
                    // Strings are quoted and escaped; other values go through String.valueOf, so
                    // numbers and booleans become literals and a null argument becomes null.
                    if (arg instanceof String) {
                        sb.append("'");
                        sb.append(escapeJsString((String) arg));
                        sb.append("'");
                    } else {
                        sb.append(String.valueOf(arg));
                    }
                    firstArg = false;
                }
            }
            sb.append(");").append("}else{console.log('function ").append(functionName).append(" not found.')").append("}");
            String url = sb.toString();
            // From KitKat on, evaluateJavascript runs the script and passes its result to a
            // handler that ignores it; older versions load the script as a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(sb.toString(), new ValueCallback() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onReceiveValue(Object value) {
                        if (!PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 5154, new Class[]{Object.class}, Void.TYPE).isSupport) {
                            handleResult((String) value);
                        }
                    }

                    public void handleResult(String str) {
                    }
                });
            } else {
                webView.loadUrl(url);
            }
        }
    }

    public void notifyJs(String methodName, Object data) {
        if (!PatchProxy.proxy(new Object[]{methodName, data}, this, patchRedirect, false, 5341, new Class[]{String.class, Object.class}, Void.TYPE).isSupport) {
            // Error 0 marks a plain notification; the bean becomes JSON and reaches nativeCallJS
            // as one string argument.
            NativeCallJSBean nativeCallJSBean = new NativeCallJSBean();
            nativeCallJSBean.methodName = methodName;
            NativeCallJSArgsBean<Object> nativeCallJSArgsBean = new NativeCallJSArgsBean<>();
            nativeCallJSArgsBean.error = 0;
            nativeCallJSArgsBean.dada = data;
            nativeCallJSBean.arguments = nativeCallJSArgsBean;
            sendToJs(this, nativeCallJSBean);
        }
    }

    /**
     * Same wrapping as notifyJs, but with the given error code and message.
     */
    public void notifyJsWithError(String methodName, Object data, int error, String message) {
        if (!PatchProxy.proxy(new Object[]{methodName, data, new Integer(error), message}, this, patchRedirect, false, 5342, new Class[]{String.class, Object.class, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            NativeCallJSBean nativeCallJSBean = new NativeCallJSBean();
            nativeCallJSBean.methodName = methodName;
            NativeCallJSArgsBean<Object> nativeCallJSArgsBean = new NativeCallJSArgsBean<>();
            nativeCallJSArgsBean.error = error;
            nativeCallJSArgsBean.dada = data;
            nativeCallJSArgsBean.message = message;
            nativeCallJSBean.arguments = nativeCallJSArgsBean;
            sendToJs(this, nativeCallJSBean);
        }
    }

    public static void sendToJs(WebView webView, NativeCallJSBean nativeCallJSBean) {
        if (!PatchProxy.proxy(new Object[]{webView, nativeCallJSBean}, null, patchRedirect, true, 5343, new Class[]{WebView.class, NativeCallJSBean.class}, Void.TYPE).isSupport) {
            // The JSON text is passed as a String, so callJsFunction quotes and escapes it and the
            // page receives a string, not an object.
            callJsFunction(webView, "nativeCallJS", JSON.toJSONString(nativeCallJSBean));
        }
    }


    public void sendMsg(H5MsgEvent h5MsgEvent) {
        if (!PatchProxy.proxy(new Object[]{h5MsgEvent}, this, patchRedirect, false, 5332, new Class[]{H5MsgEvent.class}, Void.TYPE).isSupport) {
            // A null event or empty content sends nothing.
            if (h5MsgEvent != null && !TextUtils.isEmpty(h5MsgEvent.content)) {
                int length = h5MsgEvent.content.length();
                // The same timestamp goes with every chunk of this message, and only the last
                // chunk carries flag 1.
                String timestamp = String.valueOf(System.currentTimeMillis());
                int chunkIndex = 0;
                // The content is passed to JS in chunks of 800 characters
                while (true) {
                    int start = 800 * chunkIndex;
                    if (start >= length) {
                        return;
                    }
                    chunkIndex++;
                    // For 1700 characters the chunks are [0,800), [800,1600) and [1600,1700); only
                    // the third has end == length, and start 2400 then ends the loop.
                    int end = 800 * chunkIndex;
                    if (end > length) {
                        end = length;
                    }
                    try {
                        sendTransferCode(this, h5MsgEvent.content.substring(start, end), timestamp, end == length);
                    } catch (Exception e) {
                        // A failing chunk stops the rest of the message.
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    public void sendFuncMsg(H5FuncMsgEvent h5FuncMsgEvent) {
        if (!PatchProxy.proxy(new Object[]{h5FuncMsgEvent}, this, patchRedirect, false, 5340, new Class[]{H5FuncMsgEvent.class}, Void.TYPE).isSupport && h5FuncMsgEvent != null) {
            String funcParam = h5FuncMsgEvent.getFuncParam();
            if (funcParam == null) {
                // A null parameter becomes empty, whose length 0 ends the loop at once, so no call
                // is made.
                funcParam = "";
            }
            int length = funcParam.length();
            String timestamp = String.valueOf(System.currentTimeMillis());
            int chunkIndex = 0;
            // The parameter is passed to JS in chunks of 800 characters
            while (true) {
                int start = 800 * chunkIndex;
                if (start >= length) {
                    return;
                }
                chunkIndex++;
                int end = 800 * chunkIndex;
                if (end > length) {
                    end = length;
                }
                try {
                    // Every chunk repeats the event's prefix, tag, name and timestamp; only the
                    // data slice and the last-chunk flag change.
                    callJsChunk(this, h5FuncMsgEvent.funcTag, h5FuncMsgEvent.funcName, funcParam.substring(start, end), timestamp, end == length, h5FuncMsgEvent.getJsCallPrefix());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    public static void sendTransferCode(WebView webView, String data, String json, boolean isLastPkg) {
        Object[] objArr = {webView, data, json, new Byte(isLastPkg ? (byte) 1 : (byte) 0)};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, patchRedirect, true, 5337, new Class[]{WebView.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // Empty chunks or timestamps are dropped without any call.
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(json)) {
            // Produces for example javascript:DYJSBridge.sttcodeTransfer('abc',123,0); the
            // timestamp goes in unquoted, as a number.
            String url = "javascript:DYJSBridge.sttcodeTransfer('" + escapeJsString(data) + "'," + json + "," + (isLastPkg ? "1" : "0") + ")";
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void callJsChunk(WebView webView, String tag, String type, String data, String json, boolean isLastPkg, String callFuncName) {
        if (!PatchProxy.proxy(new Object[]{webView, tag, type, data, json, new Byte(isLastPkg ? (byte) 1 : (byte) 0), callFuncName}, null, patchRedirect, true, 5338, new Class[]{WebView.class, String.class, String.class, String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupport) {
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(json)) {
                // The prefix supplies the function name and opening parenthesis; the default
                // prefix gives javascript:clientCallJs('tag','name','abc',123,1), and a null tag
                // or name becomes the text null.
                String url = callFuncName + "'" + escapeJsString(String.valueOf(tag)) + "','" + escapeJsString(String.valueOf(type)) + "','" + escapeJsString(data) + "'," + json + "," + (isLastPkg ? "1" : "0") + ")";
                try {
                    webView.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void recordUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 5336, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the first load sets the time; later loads keep it.
        if (this.lastLoadTime == 0) {
            this.lastLoadTime = System.currentTimeMillis();
        }
        this.lastUrl = url;
        // The bridge's URL follows every load.
        this.bridge.setUrl(url);
    }


    public void releaseWebView() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5345, new Class[0], Void.TYPE).isSupport) {
            // The view is detached from its parent first; then loading stops, JavaScript is
            // disabled and history and child views are cleared. destroy comes last because the
            // view cannot be used after it.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            stopLoading();

            getSettings().setJavaScriptEnabled(false);
            clearHistory();
            clearView();
            removeAllViews();
            destroy();
        }
    }

}
