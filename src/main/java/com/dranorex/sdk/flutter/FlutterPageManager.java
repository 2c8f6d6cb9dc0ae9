/*
 * Opens Flutter pages by route inside a container activity and carries a result map back to the
 * opener. openPage, openPageForResult and tryOpenPage chain into startFlutterActivity with
 * CustomFlutterActivity as the container, while openPageInClass passes a caller-chosen subclass.
 * startFlutterActivity builds an intent carrying the route, the params and an opaque background.
 * From an Activity it starts the page for result and hands the HashMap stored under RESULT_KEY to
 * the Callback; from any other context it starts a new task and no result comes back.
 * setPageResult writes that extra, and registeredPages and cachedPages are static lists shared by
 * every call and start empty.
 */
package com.dranorex.sdk.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.util.UIUtils;
import com.evmeto.tribe.lib.util.activitylauncher.ActivityLauncher;
import com.orhanobut.logger.MasterLog;
import com.dranorex.sdk.flutter.activity.CustomFlutterActivity;
import com.dranorex.sdk.flutter.base.FlutterSingleton;
import com.dranorex.sdk.flutter.base.FlutterViewContainerManager;
import com.dranorex.sdk.flutter.base.containers.DYFlutterActivity;
import com.dranorex.sdk.flutter.base.interfaces.IContainerRecord;
import com.dranorex.sdk.flutter.manager.FlutterActivityManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面跳转管理类
 * 负责页面路由:
 * 使用传入的activitiyClass打开flutter,如果无则使用CustomFlutterActivity作为容器打开
 */
public class FlutterPageManager {
    public static PatchRedirect patchRedirect;

    /**
     * Tag used for every MasterLog line written by this class.
     */
    public static final String logTag = "DY_Flutter";
    /**
     * Extra key shared by setPageResult, which writes the map, and the launcher callback in
     * startFlutterActivity, which reads it back; both sides must use the same key.
     */
    public static final String RESULT_KEY = "_flutter_result_";

    //已配置的所有flutter页面路由
    public static List<String> registeredPages = Collections.emptyList();
    //Flutter页面的预缓存列表
    public static List<String> cachedPages = Collections.emptyList();



    /**
     * Flutter 页面跳转统一接口,支持跳转指定的route
     *
     * @param route  flutter Route路径
     * @param params 页面参数
     */
    public static void openPage(@NonNull Context context,
                                String route,
                                Map params) {
        // When PatchProxy.proxy reports isSupport the method body is skipped; most methods here
        // open with the same guard.
        if (PatchProxy.proxy(new Object[]{context, route, params}, null, patchRedirect, true, 736,
                new Class[]{Context.class, String.class, Map.class}, void.class).isSupport) {
            return;
        }
        // A null callback means any result the page sets is logged on return but handed to no one.
        openPageForResult(context, route, params, null);
    }

    /**
     * 使用startActivityForResult的方式打开页面
     */
    public static void openPageForResult(@NonNull Context context,
                                         String route,
                                         Map params,
                                         Callback callback) {
        if (PatchProxy.proxy(new Object[]{context, route, params, callback}, null, patchRedirect, true, 737,
                new Class[]{Context.class, String.class, Map.class, Callback.class}, void.class).isSupport) {
            return;
        }
        // The boolean from tryOpenPage is dropped, so a failed launch is silent to callers of
        // openPage and openPageForResult.
        tryOpenPage(context, route, params, callback);
    }

    public static boolean tryOpenPage(@NonNull Context context,
                                      String route,
                                      Map params,
                                      Callback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, route, params, callback}, null,
                patchRedirect, true, 738, new Class[]{Context.class, String.class, Map.class, Callback.class},
                boolean.class);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        MasterLog.d(logTag, "flutter page path = " + route + ",params:" + params);
        // Any Throwable from building or starting the intent becomes false. A call swallowed by
        // the double-click check still returns true, since it returns without throwing.
        try {
            startFlutterActivity(context, route, params, CustomFlutterActivity.class, callback);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    public static void startFlutterActivity(@NonNull Context context,
                                            String route,
                                            Map params,
                                            Class<? extends CustomFlutterActivity> activityClazz,
                                            final Callback callback) {
        if (PatchProxy.proxy(new Object[]{context, route, params, activityClazz, callback}, null, patchRedirect, true,
                740, new Class[]{Context.class, String.class, Map.class, Class.class, Callback.class},
                void.class).isSupport) {
            return;
        }
        // A call that UIUtils reports as a fast double click returns without opening anything, and
        // its callback never fires.
        if (UIUtils.isFastDoubleClick()) {
            return;
        }
        //如果中已经缓存过,那么则需要删除缓存,并且结束掉当前的Activity
        if (cachedPages.contains(route)) {
            FlutterActivityManager.instance.closeByPath(route);
        }

        // An unregistered route is only logged and the page still opens; while registeredPages
        // keeps its empty default, every route logs this error.
        if (!registeredPages.contains(route)) {
            MasterLog.logErrorWithTag(logTag, route + " has not been registered");
        }

        // The builder receives activityClazz, so a subclass passed through openPageInClass is the
        // activity that gets started.
        DYFlutterActivity.NewEngineIntentBuilder builder = new DYFlutterActivity
                .NewEngineIntentBuilder(activityClazz)
                .route(route)
                .params(params)
                .backgroundMode(DYFlutterActivity.BackgroundMode.opaque);

        Intent intent = builder.build(context);

        if (context instanceof Activity) {
            //如果是Activity context,那么使用ActivityLauncher来有更好的body
            ActivityLauncher.forActivity((Activity) context)
                    .startForResult(intent, 0, new ActivityLauncher.Callback() {
                        @Override
                        public void onActivityResult(int requestCode, @Nullable Intent intent) {
                            // A null intent is what arrives when the page finished without setting
                            // a result, and then the callback is not called at all.
                            if (intent != null) {
                                HashMap result = (HashMap) intent.getSerializableExtra(RESULT_KEY);
                                MasterLog.d(logTag, "Intent result:" + result);
                                if (callback != null) {
                                    callback.callback(result);
                                }
                            }
                        }
                    });
        } else {
            //添加FLAG_ACTIVITY_NEW_TASK来保证页面能够跳转
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From a non-Activity context there is no result path, so a callback passed in is
            // never invoked.
            context.startActivity(intent);
        }
    }

    /**
     * Sets RESULT_OK with an intent in every case; with a null map the extra is left out, so the
     * opener's callback receives null.
     */
    public static void setPageResult(Activity context, HashMap result) {
        if (PatchProxy.proxy(new Object[]{context, result}, null, patchRedirect, true, 741,
                new Class[]{Activity.class, HashMap.class}, void.class).isSupport) {
            return;
        }
        Intent intent = new Intent();
        if (result != null) {
            intent.putExtra(RESULT_KEY, result);
        }
        // Android delivers this result only if it is set before the activity finishes.
        context.setResult(Activity.RESULT_OK, intent);
    }

    public static void openPageInClass(@NonNull Context context,
                                       String route,
                                       Map params,
                                       Class<? extends CustomFlutterActivity> activityClass) {
        if (PatchProxy.proxy(new Object[]{context, route, params, activityClass}, null, patchRedirect, true, 739,
                new Class[]{Context.class, String.class, Map.class, Class.class}, void.class).isSupport) {
            return;
        }
        startFlutterActivity(context, route, params, activityClass, null);
    }

    /**
     * Expects params to hold a Map under "result".
     */
    public static void postResult(Map params) {
        if (PatchProxy.proxy(new Object[]{params}, null, patchRedirect, true, 735, new Class[]{Map.class},
                void.class).isSupport) {
            return;
        }
        FlutterViewContainerManager containerManager = (FlutterViewContainerManager) FlutterSingleton.instance().getContainerManager();
        IContainerRecord topContainer = containerManager.getCurrentTopRecord();
        // The map is passed to finishWithResult on whichever container record the manager
        // currently reports as on top, not on a container chosen by the caller.
        topContainer.getContainer().finishWithResult((Map) params.get("result"));
    }

    /**
     * Also true for subclasses of CustomFlutterActivity.
     */
    public static boolean isCustomFlutterActivity(Context context) {
        return context instanceof CustomFlutterActivity;
    }


    /**
     * Flutter页面跳转回调
     */
    public interface Callback {
        PatchRedirect patchRedirect = null;

        /**
         * Receives null when the page set no result map.
         */
        void callback(HashMap para);
    }
}
