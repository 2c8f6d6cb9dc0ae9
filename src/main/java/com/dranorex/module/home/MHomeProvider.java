/*
 * Entry points that the router exposes through IModuleHomeApi: one opens the debug settings screen
 * as a native activity, and two open Flutter pages through FlutterPageManager. Every method first
 * offers the call to PatchProxy and does nothing more when the result reports isSupport.
 */
package com.dranorex.module.home;

import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.dranorex.api.home.IModuleHomeApi;
import com.dranorex.module.home.activity.DebugSetActivity;
import com.dranorex.sdk.flutter.FlutterPageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 和主工程交互的入口
 */
@Route
public class MHomeProvider implements IModuleHomeApi {
    public static PatchRedirect patchRedirect;

    @Override
    public void openHomePage(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 3110, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // The given context starts the activity directly, with no extra intent flags.
        Intent intent = new Intent(context, DebugSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openPage(Context context, String page) {
        if (PatchProxy.proxy(new Object[]{context, page}, this, patchRedirect, false, 3111, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The page argument reaches the Flutter route under the key "yid"; openUrl puts its url
        // under the same key.
        map.put("yid", page);
        FlutterPageManager.openPage(context,"/home/search", map);
    }

    @Override
    public void openUrl(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, this, patchRedirect, false, 3112, new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("yid", url);
        FlutterPageManager.openPage(context,"/home/hotList", map);
    }
}
