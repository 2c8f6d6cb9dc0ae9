/*
 * Routes bridge calls from Flutter or web pages to screens and page events. push matches a path
 * against the static page lists and opens a native activity, a Flutter page or a React Native
 * screen, passing any result map back through the DYBridgeCallback. The lists and activityClassMap
 * are shared static state that must be filled before push can match anything. push checks native
 * pages first, then Flutter and single pages, then RN pages. pop, didShow, didHide and
 * setDragBackForbidden act on the current Flutter host activity, while h5 and rn open web and
 * React Native pages directly.
 */
package com.dalroro.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalroro.sdk.bridge.utils.IntentUtils;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.module.rn.helper.DYRnActivityHelper;
import com.evmeto.tribe.lib.util.activitylauncher.ActivityLauncher;
import com.orhanobut.logger.MasterLog;
import com.dranorex.sdk.flutter.FlutterPageManager;
import com.dranorex.sdk.flutter.activity.CustomFlutterActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import tv.douyu.view.activity.webview.H5WebActivityNew;

/**
 * 路由相关方法实现
 */
public class Router extends BridgeHandler {

    /**
     * The lists start as immutable empty collections, so until they are replaced every contains()
     * check in push misses and the call ends in the invalid-path error.
     */
    public static List<String> nativePageList = Collections.emptyList();

    /**
     * Maps a route path to a fully qualified activity class name. push uses it for native pages,
     * under the app's own package, and to pick a custom Flutter host class.
     */
    public static Map<String, String> activityClassMap = Collections.emptyMap();

    public static List<String> flutterPageList = Collections.emptyList();
    public static List<String> singlePageList = Collections.emptyList();
    public static List<String> rnPageList = Collections.emptyList();

    /**
     * Each route needs a non-empty "path", and the optional "params" map is handed on to the
     * intent or the Flutter page. A path listed as both native and Flutter opens natively, because
     * nativePageList is checked first.
     */
    public static void push(Context context, Map args, final DYBridgeCallback callback) {
        String path = (String) args.get("path");
        final Map params = (Map) args.get("params");

        if (TextUtils.isEmpty(path)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "path");
            return;
        }

        if (nativePageList.contains(path)) {
            String className = activityClassMap.get(path);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), className);
            // Params are copied into intent extras before launch so the target activity can read
            // them when it is created.
            IntentUtils.mapToIntent(params, intent);
            // Only an Activity can receive a result, so any other context just starts the page
            // without a result listener.
            if (context instanceof Activity) {
                ActivityLauncher activityLauncher = ActivityLauncher.forActivity((Activity) context);
                activityLauncher.startForResult(intent, 0,
                        new ActivityLauncher.Callback() {
                            @Override
                            public void onActivityResult(int requestCode, Intent data) {
                                if (data != null) {
                                    HashMap<String, Object> result =
                                            (HashMap<String, Object>) data.getSerializableExtra(FlutterPageManager.RESULT_KEY);
                                    MasterLog.d("DY_Flutter", "result:" + result);
                                    callback.onResult(new JSONObject(result));
                                }
                            }
                        });
            } else {
                context.startActivity(intent);
            }
        } else if (flutterPageList.contains(path) || singlePageList.contains(path)) {
            // A mapped class means the Flutter page runs inside that host activity. Otherwise
            // FlutterPageManager opens the page itself.
            if (activityClassMap.containsKey(path)) {

                String className = activityClassMap.get(path);
                Class cls = null;
                try {
                    // The host class is loaded by name from the map. On ClassNotFoundException
                    // the stack trace is printed and the callback is answered with an error.
                    cls = Class.forName(className);
                    FlutterPageManager.startFlutterActivity(context, path, params, cls, new FlutterPageManager.Callback() {
                        @Override
                        public void callback(HashMap result) {
                            MasterLog.d("DY_Flutter", "result:" + result);
                            callback.onResult(new JSONObject(result));
                        }
                    });
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    callback.onError(DYBridgeCallback.ERROR_ACTIVE_INTERVAL, "class not found: " + className);
                }
            } else {
                FlutterPageManager.openPageForResult(context, path, params, new FlutterPageManager.Callback() {
                    @Override
                    public void callback(HashMap result) {
                        MasterLog.d("DY_Flutter", "result:" + result);
                        callback.onResult(new JSONObject(result));
                    }
                });
            }
        } else if (rnPageList.contains(path)) {
            // RN routes pass the whole args map, so rn reads "screen" and "extra" from it rather
            // than "path" and "params".
            rn(context, args, callback);
        } else {
            callback.onError(DYBridgeCallback.ERROR_ACTIVE_INTERVAL,
                    "无效路径，请检查ModuleBridge中的json配置");
        }
    }

    /**
     * Inside a custom Flutter host the args map becomes the page's result, and elsewhere the
     * activity is backed out. The caller is answered with null in every case, even when the
     * context is not an Activity.
     */
    public static void pop(Context context, Map args, DYBridgeCallback callback) {
        if (FlutterPageManager.isCustomFlutterActivity(context)) {
            FlutterPageManager.postResult(args);
        } else if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
        callback.onResult(null);
    }

    /**
     * Release builds always use the release host. In debug builds the run_mode preference decides:
     * 0 or unset gives true, and any other value, such as 1, gives false and so the dev host.
     */
    public static boolean isReleaseHost() {
        int mode = 0;
        if (DYEnvConfig.isDebug) {
            mode = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).getInt("run_mode", 0);
        }
        return mode == 0;
    }

    /**
     * 路由h5页面
     */
    public static void h5(Context context, Map args, DYBridgeCallback callback) {
        // One of "url" or "uri" is required. When both are present "url" wins and "uri" is
        // ignored.
        if (args.get("url") == null && args.get("uri") == null) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "url and uri");
            return;
        }
        if (args.get("url") != null) {
            H5WebActivityNew.startWithAppTitle(context, (String) args.get("url"));
        } else if (args.get("uri") != null) {
            String uri = (String) args.get("uri");

            String host = isReleaseHost() ? "https://m.release.example" :
                    "https://m.dev.example";

            HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
            urlBuilder.scheme("https");
            urlBuilder.host(host.substring(8));
            // addPathSegments splits on '/' and encodes each segment, so uri "a/b c" becomes the
            // path /a/b%20c under the chosen host.
            urlBuilder.addPathSegments(uri);
            String url = urlBuilder.build().url().toString();

            H5WebActivityNew.startWithAppTitle(context, url);
        }
        callback.onResult(null);
    }

    public static void rn(Context context, Map map, DYBridgeCallback callback) {
        // String.valueOf turns a missing value into the text "null", so the raw map value is
        // null-checked separately before the empty check.
        String moduleName = String.valueOf(map.get("screen"));
        if (map.get("screen") == null || TextUtils.isEmpty(moduleName)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "screen");
            return;
        }

        Map extra = (Map) map.get("extra");
        Bundle params = new Bundle();
        if (extra != null) {
            for (Object key : extra.keySet()) {
                // Every extra is stored as a string, so {"id": 5} becomes "id" -> "5" and the RN
                // page must parse non-string values itself.
                params.putString(String.valueOf(key), String.valueOf(extra.get(key)));
            }
        }
        DYRnActivityHelper.openReactPageWithBundle(context, moduleName, params);
        callback.onResult(null);
    }

    public static void didShow(Context context, Map args, DYBridgeCallback callback) {
        // In a Flutter host the answer waits until the page is shown. Any other context is
        // answered at once.
        if (context instanceof CustomFlutterActivity) {
            ((CustomFlutterActivity) context).addPageShowCallback(new CustomFlutterActivity.OnPageShowCallback() {
                @Override
                public void didShow() {
                    callback.onResult(null);
                }
            });
        } else {
            callback.onResult(null);
        }
    }

    public static void didHide(Context context, Map map, DYBridgeCallback callback) {
        // Only a Flutter host registers a hide listener, and the answer comes when the page is
        // hidden.
        if (context instanceof CustomFlutterActivity) {
            ((CustomFlutterActivity) context).addPageHideCallback(new CustomFlutterActivity.OnPageHideCallback() {
                @Override
                public void didHide() {
                    callback.onResult(null);
                }
            });
        }
    }

    public static void setDragBackForbidden(Context context, Map args, DYBridgeCallback callback) {
        // The cast relies on isCustomFlutterActivity having matched. The installed callback
        // answers the caller when that activity reports a back press.
        if (FlutterPageManager.isCustomFlutterActivity(context)) {
            ((CustomFlutterActivity) context).setBackPressedCallback(new CustomFlutterActivity.BackPressedCallback() {
                @Override
                public void onBackPressedCallback() {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            });
        }
    }
}
