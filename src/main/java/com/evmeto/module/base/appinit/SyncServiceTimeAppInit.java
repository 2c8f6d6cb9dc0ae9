/*
 * Registered under "syncservicetimer_init", init starts the server time sync by calling
 * startTimeSync on the shared ConfigInitManager. The sync itself lives there; this class only
 * triggers it when PatchProxy reports no isSupport.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.ConfigInitManager;

/**
 * @describe 同步服务器时间
 */
@AppInit(initKey = "syncservicetimer_init")
public class SyncServiceTimeAppInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 255, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        ConfigInitManager.getInstance().startTimeSync();
    }
}
