/*
 * Routes the app into Flutter pages hosted by CustomFlutterActivity and carries their results back
 * as HashMaps. openPage, openPageWithResult and openPageWithCallback all funnel into
 * openPageForResult. That method builds a BoostFlutterActivity intent from the page name, params
 * and an opaque background mode. From an Activity it starts the intent through ActivityLauncher
 * with a request code and hands the resultKey extra of the returned Intent to the Callback; from
 * any other context it starts a new task with no result path. finishWithResult stores a map under
 * that same resultKey, and sendPageResult forwards a map's "result" entry through FlutterBoost's
 * container manager.
 */
package com.dranorex.sdk.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.ybimagepicker.image_picker.utils.activitylauncher.ActivityLauncher;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterViewContainerManager;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.orhanobut.logger.MasterLog;
import com.dranorex.sdk.flutter.activity.CustomFlutterActivity;
import com.dranorex.sdk.flutter.manager.FlutterActivityManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责与Flutter的页面跳转
 */
public class PageRouter {

    public static PatchRedirect patchRedirect;

    /**
     * 打印Flutter信息使用
     */
    public static final String logTag = "DY_Flutter";
    /**
     * 打开Flutter页面含回调的结果码key
     */
    public static final String resultKey = "_flutter_result_";

    /**
     * Both lists start as immutable empty lists, so they must be replaced rather than added to,
     * because adding to Collections.emptyList throws.
     */
    public static List<String> pages = Collections.emptyList();

    /**
     * Any page listed here makes openPageForResult call FlutterActivityManager.c.c(pageName)
     * before it builds the intent.
     */
    public static List<String> enginePages = Collections.emptyList();

    /**
     * Receives the HashMap read from the resultKey extra; that map is null when the result Intent
     * lacks the extra.
     */
    public interface Callback {
        void callback(HashMap result);
    }

    /**
     * True only for a CustomFlutterActivity or a subclass of it; a null context gives false.
     */
    public static boolean isFlutterActivity(Context context) {
        if (context instanceof CustomFlutterActivity) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转flutter页面，含回调
     *
     * @param context
     * @param pageName
     * @param params
     * @param callback
     */
    public static boolean openPageForResult(Context context, String pageName, Map params, int requestCode, final Callback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, pageName, params, new Integer(requestCode), callback}, null, patchRedirect, true, 8189, new Class[]{Context.class, String.class, Map.class, Integer.TYPE, Callback.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        MasterLog.d(logTag, "flutter page path = " + pageName + ",params:" + params);
        // Any Throwable thrown while building or starting the page, including from startActivity,
        // is caught and reported as false.
        try {
            // When UIUtils.a() returns true, no page is opened and the method returns false.
            if (UIUtils.a())
                return false;
            if (enginePages.contains(pageName)) {
                FlutterActivityManager.c.c(pageName);
            }
            Intent intent = new BoostFlutterActivity.
                    NewEngineIntentBuilder(CustomFlutterActivity.class)
                    .d(pageName)
                    .c(params)
                    .a(BoostFlutterActivity.BackgroundMode.opaque)
                    .b(context);
            if (context instanceof Activity) {
                // The requestCode is handed to ActivityLauncher with the intent;
                // openPageWithCallback always passes 0.
                ActivityLauncher.e((Activity) context).h(intent, requestCode, new ActivityLauncher.Callback() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onActivityResult(int requestCode, Intent data) {
                        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), data}, this, patchRedirect, false, 8201, new Class[]{Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // A null result Intent skips the callback entirely. An Intent without the
                        // extra still calls back, with a null map.
                        if (data != null) {
                            HashMap resultMap = (HashMap) data.getSerializableExtra(resultKey);
                            MasterLog.d(logTag, "Intent result:" + resultMap);
                            if (callback != null) {
                                callback.callback(resultMap);
                            }
                        }
                    }
                });
            } else {
                // This path has no result channel, so callback and requestCode are unused here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // True only reports that the intent was handed off without throwing.
            return true;
        } catch (Throwable e) {
            return false;
        }

    }

    /**
     * 跳转flutter页面，含回调
     *
     * @param context  Activity or application context
     * @param pageName 路由地址
     * @param params   传递参数
     */
    public static boolean openPageWithCallback(Context context, String pageName, Map params, final Callback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, pageName, params, callback}, null, patchRedirect, true, 8188, new Class[]{Context.class, String.class, Map.class, Callback.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Always uses request code 0, so callers of this method cannot tell results apart by code.
        return openPageForResult(context, pageName, params, 0, callback);
    }


    /**
     * Expects result to hold a Map under "result"; only that inner map is forwarded, through
     * FlutterBoost.q().i() cast to FlutterViewContainerManager.
     */
    public static void sendPageResult(Map result) {
        if (PatchProxy.proxy(new Object[]{result}, null, patchRedirect, true, 8185, new Class[]{Map.class}, Void.TYPE).isSupport) {
            return;
        }
        ((FlutterViewContainerManager) FlutterBoost.q().i()).d().e().e((Map) result.get("result"));
    }

    public static void openPage(Context context, String pageName, Map params) {
        // The guard is inverted: the body runs only when no patch takes the call. It passes a null
        // callback, so no result is delivered.
        if (!PatchProxy.proxy(new Object[]{context, pageName, params}, null, patchRedirect, true, 8186, new Class[]{Context.class, String.class, Map.class}, Void.TYPE).isSupport) {
            openPageWithResult(context, pageName, params, null);
        }
    }

    public static void openPageWithResult(Context context, String pageName, Map params, Callback callback) {
        if (PatchProxy.proxy(new Object[]{context, pageName, params, callback}, null, patchRedirect, true, 8187, new Class[]{Context.class, String.class, Map.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The boolean from openPageWithCallback is dropped, so callers cannot tell whether the
        // page opened.
        openPageWithCallback(context, pageName, params, callback);
    }

    /**
     * Only sets RESULT_OK with the map under resultKey; it does not finish the activity. A null
     * map still sends RESULT_OK, with an Intent that lacks the extra.
     */
    public static void finishWithResult(Activity activity, HashMap result) {
        if (PatchProxy.proxy(new Object[]{activity, result}, null, patchRedirect, true, 8190, new Class[]{Activity.class, HashMap.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent();
        if (result != null) {
            intent.putExtra(resultKey, result);
        }
        activity.setResult(Activity.RESULT_OK, intent);
    }
}
