/*
 * Bridge handlers for going back to the home screen and opening a group menu. popToHome starts
 * HomeActivity and then sets the home-tab event of the shared LaunchEventModel to 0.
 * changeUniversity needs a yid parameter and hands it to the IModuleGroup service found through
 * DYRouter.
 */
package com.evmeto.module.bridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import cn.dalroro.university.lib.launch.LaunchEventModel;
import cn.dalroro.university.lib.launch.LaunchStoreOwner;
import cn.dalroro.university.lib.launch.home.HomeActivity;

import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.dranorex.api.group.IModuleGroup;

import java.util.Map;

public class Home extends BridgeHandler {

    public static PatchRedirect patch$Redirect;

    public static void popToHome(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3891, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        HomeActivity.start(context);
        // The model is taken from LaunchStoreOwner.INSTANCE rather than from the context, so the
        // same LaunchEventModel instance is shared with other code using that owner, and its
        // observers see tab index 0.
        new ViewModelProvider(LaunchStoreOwner.INSTANCE).get(LaunchEventModel.class).getHomeTabEvent().setValue(0);
    }

    public static void changeUniversity(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3890, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The cast assumes yid arrives as a String; a value of another type throws
        // ClassCastException here, before the empty check.
        String yid = (String) params.get("yid");
        if (TextUtils.isEmpty(yid)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "yid");
            return;
        }
        IModuleGroup iModuleGroup = DYRouter.getInstance().navigation(IModuleGroup.class);
        if (iModuleGroup != null) {
            iModuleGroup.showGroupMenu(context, yid);
        }
        // onResult(null) is sent even when no IModuleGroup is registered and no menu was shown.
        callback.onResult(null);
    }
}
