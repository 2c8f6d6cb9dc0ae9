/*
 * Loads the route configuration once from the DYRoutes.json asset and copies it into static fields
 * of Router and FlutterPageManager. The file is parsed with fastjson into RoutesConfig. Any
 * exception during reading or parsing is only logged.
 */
package com.evmeto.module.bridge;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dalroro.sdk.bridge.Router;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYFileUtils;
import com.orhanobut.logger.MasterLog;
import com.dranorex.sdk.flutter.FlutterPageManager;

public class PageMap {

    public static PatchRedirect patch$Redirect;
    /**
     * Becomes true after the first init call whether or not parsing succeeded, so a failed load is
     * not retried later.
     */
    public static boolean hasInit;

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patch$Redirect, true, 3878, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }

        if (hasInit) {
            return;
        }

        try {
            String jsonStr = DYFileUtils.readAssetAsString(context, "DYRoutes.json");
            RoutesConfig routesConfig = JSON.parseObject(jsonStr, RoutesConfig.class);

            Router.nativePageList = routesConfig.Routes.Native;
            Router.flutterPageList = routesConfig.Routes.Flutter;
            Router.rnPageList = routesConfig.Routes.ReactNative;
            Router.singlePageList = routesConfig.SingleRoutes;
            Router.activityClassMap = routesConfig.Activity;
            // The Flutter list and SingleRoutes are each given to both Router and
            // FlutterPageManager, so both hold the same list objects.
            FlutterPageManager.registeredPages = routesConfig.Routes.Flutter;
            FlutterPageManager.cachedPages = routesConfig.SingleRoutes;
        } catch (Exception e) {
            MasterLog.i(e);
        }

        hasInit = true;
    }

}
