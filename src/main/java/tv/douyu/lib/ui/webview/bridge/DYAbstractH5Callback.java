/*
 * Sends a native result back to the page by building a call to DYBridge.__callback and running it
 * in the WebView. sendCallback builds the script on a computation thread, then switches to the
 * main thread to evaluate it. It holds the WebView only weakly, so a pending callback does not
 * keep it alive. The callbackId given at construction routes the answer to the matching JavaScript
 * handler.
 */
package tv.douyu.lib.ui.webview.bridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.base.DYEnvConfig;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class DYAbstractH5Callback extends DYBridgeCallback {
    public String callbackId;
    public WeakReference<WebView> webViewRef;

    public DYAbstractH5Callback(WebView webView, String callbackId) {
        this.callbackId = callbackId;
        this.webViewRef = new WeakReference<>(webView);
    }

    /**
     * Returns true once the script is scheduled, not when it runs, and false only when the WebView
     * was already collected. Example: callbackId "7", isEvent false, code 3, message "it's" and
     * data "x" give javascript:DYBridge.__callback('7','invoke',3,'it\'s','x');
     */
    public boolean sendCallback(final boolean isEvent, final int code, final String message, final Object data) {
        WebView webView = this.webViewRef.get();
        if (webView == null) {
            return false;
        }

        Observable.just(data).subscribeOn(Schedulers.computation()).map(new Func1<Object, String>() {
            @Override
            public String call(Object o) {
                StringBuilder builder = new StringBuilder();
                builder.append("javascript:DYBridge.__callback(");

                builder.append("'").append(escapeJs(callbackId)).append("'").append(",");

                String type = isEvent ? "event" : "invoke";
                builder.append("'").append(type).append("'").append(",");

                builder.append(code).append(",");

                builder.append("'").append(escapeJs(message)).append("'").append(",");

                // Strings are quoted and escaped, and Serializable values such as a fastjson
                // JSONObject become JSON text. Anything else is written through toString, so a
                // null data becomes a bare null.
                if (o instanceof String) {
                    builder.append("'").append(escapeJs((String) o)).append("'");
                } else if (o instanceof Serializable) {
                    builder.append(JSON.toJSONString(o));
                } else {
                    builder.append(o);
                }
                builder.append(");");
                return builder.toString();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String script) {
                // Read again here because the WebView may have been collected while the script was
                // being built.
                WebView webView = webViewRef.get();
                if (webView != null) {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // 不做处理

                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures from either stage end here and are printed only in debug builds.
                if (DYEnvConfig.isDebug) {
                    throwable.printStackTrace();
                }
            }
        });
        return true;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added by later replacements are
        // not doubled again. U+2028 and U+2029 are escaped because JavaScript engines can treat
        // them as line breaks inside a string literal.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

}
