/*
 * Registered under "loadappconfig_init", init calls onMainActivityReady on the shared
 * ConfigInitManager. That call is skipped when PatchProxy reports isSupport.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.ConfigInitManager;

@AppInit(initKey = "loadappconfig_init")
public class LoadConfigAppInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 183, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        ConfigInitManager.getInstance().onMainActivityReady();
    }
}
