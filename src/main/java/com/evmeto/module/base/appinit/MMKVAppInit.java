/*
 * Registered under "mmkv_init", init loads the saved font scale from DYKV into
 * FontScaleUtil.defaultFontScale at start-up.
 */
package com.evmeto.module.base.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.module.base.utils.FontScaleUtil;

@AppInit(initKey = "mmkv_init")
public class MMKVAppInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 210, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        // Reads the float under KEY_FONT_SIZE_SCALE from the store named PREF_NAME. With nothing
        // saved it falls back to 1.0f, meaning no scaling.
        FontScaleUtil.defaultFontScale = DYKV.getByName(FontScaleUtil.PREF_NAME).getFloat(FontScaleUtil.KEY_FONT_SIZE_SCALE, 1.0f);
    }
}
