/*
 * Registered through @AppInit under "dydownload_init", init hands the Application to
 * DYDownload.init. When PatchProxy reports isSupport it returns first, and this class leaves
 * DYDownload unset.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.download.DYDownload;

@AppInit(initKey = "dydownload_init")
public class DYDownLoadAppInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 258, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        DYDownload.init(application);
    }
}
