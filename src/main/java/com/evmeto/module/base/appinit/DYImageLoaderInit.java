/*
 * Registered through @AppInit under "imageloader_init", init hands the Application to
 * DYImageLoader.init. When PatchProxy reports isSupport it returns first, and this class leaves
 * the loader unset.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.image.DYImageLoader;

@AppInit(initKey = "imageloader_init")
public class DYImageLoaderInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 197, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        DYImageLoader.init(application);
    }
}
