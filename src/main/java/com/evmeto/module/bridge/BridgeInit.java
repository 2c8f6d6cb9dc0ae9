/*
 * App startup hook registered under the key bridge_init that loads the page route tables by
 * calling PageMap.init with the Application, unless PatchProxy reports the call as handled.
 */
package com.evmeto.module.bridge;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

@AppInit(initKey = "bridge_init")
public class BridgeInit implements IAppInit {

    public static PatchRedirect patch$Redirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patch$Redirect, false, 3893, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        PageMap.init(application);
    }
}
