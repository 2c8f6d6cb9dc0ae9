/*
 * Reads the display width, height and density from the context's resources DisplayMetrics. Each
 * method first asks PatchProxy and returns its result when isSupport is set.
 */
package tv.douyu.lib.ui.utils;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * <pre>
 * 获取屏幕 尺寸 参数 的工具类
 * </pre>
 */
public class WindowUtils {

    public static PatchRedirect patchRedirect;

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 9570, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // DisplayMetrics follow the resources' current configuration, so width and height swap
        // when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 9571, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static final float getScreenDensity(Context context) {
        // The proxied result is boxed as a Float here, matching the float return type passed in.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 9572, new Class[]{Context.class}, Float.TYPE);
        if (result.isSupport) {
            return ((Float) result.result).floatValue();
        }
        // Density is the dp-to-pixel scale factor; 1.0 at the 160 dpi baseline, so 3.0 means one
        // dp spans three pixels.
        return context.getResources().getDisplayMetrics().density;
    }
}
