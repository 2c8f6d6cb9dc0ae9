/*
 * Registered through @AppInit under "crashhandler_init", init installs the shared CrashHandler
 * with the Application as its Context, unless PatchProxy reports isSupport, in which case init
 * returns without doing so.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

@AppInit(initKey = "crashhandler_init")
public class CrashHandlerAppInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 202, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        CrashHandler.getInstance().init(application);
    }
}
