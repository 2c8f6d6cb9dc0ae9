/*
 * Forces text to render at a fixed font scale whatever the system setting is. applyFontScale
 * compares the configuration's fontScale with defaultFontScale. When they differ, it returns
 * Resources built from a configuration context at the default scale and rewrites scaledDensity on
 * the passed resources' display metrics.
 */
package com.evmeto.module.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class FontScaleUtil {

    public static PatchRedirect patchRedirect;
    public static float defaultFontScale = 1.0f;

    public static final String PREF_NAME = "m_base_font_scale_mvp";
    public static final String KEY_FONT_SIZE_SCALE = "key_font_size_scale";

    public static Resources applyFontScale(Context context, Resources resource) {

        PatchRedirect patchRedirect = FontScaleUtil.patchRedirect;

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, resource}, null, patchRedirect, true, 10107, new Class[]{Context.class, Resources.class}, Resources.class);
        if (result.isSupport) {
            return (Resources) result.result;
        }

        if (resource == null || context == null) {
            return resource;
        }

        Configuration config = resource.getConfiguration();
        DisplayMetrics displayMetrics = resource.getDisplayMetrics();

        // The input comes back unchanged when there is no configuration or the scales already
        // match, e.g. a system scale of 1.0 against the default 1.0.
        if (config == null || config.fontScale == defaultFontScale) {
            return resource;
        }
        config.fontScale = defaultFontScale;
        Context configurationContext = context.createConfigurationContext(config);
        Resources rs = configurationContext != null ? configurationContext.getResources() : resource;

        if (displayMetrics != null) {
            // scaledDensity becomes density times the reset scale. With density 3.0 and scale 1.0,
            // one sp maps to 3 px instead of 3.9 px under a system scale of 1.3.
            displayMetrics.scaledDensity = displayMetrics.density * config.fontScale;
        }
        return rs;
    }

}
