/*
 * Reads screen width, height and density from a Context's DisplayMetrics. Each method first calls
 * PatchProxy.proxy with its argument, a fixed id and its return type. When the result reports
 * isSupport, that result is unboxed and returned in place of the DisplayMetrics value.
 */
package com.dalroro.tribe;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class WindowUtils {
    public static PatchRedirect patchRedirect;

    public static int getScreenWidth(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1738, new Class[]{Context.class}, int.class);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // Width and height are in pixels; context must be non-null on this path.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1739, new Class[]{Context.class}, int.class);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static final float getDensity(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1740, new Class[]{Context.class}, float.class);
        if (result.isSupport) {
            return (Float) result.result;
        }
        // Logical density scale relative to 160 dpi, e.g. 2.0 on a 320 dpi screen.
        return context.getResources().getDisplayMetrics().density;
    }
}
