/*
 * Converts sizes between dp, sp and physical pixels using the display metrics of the context's
 * resources. Each result is rounded by adding 0.5 and truncating to int. Every method first asks
 * PatchProxy and returns its result when isSupport is set.
 */
package tv.douyu.lib.ui.utils;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * <pre>
 * 尺寸转换的工具类
 * </pre>
 */
public class DensityUtils {

    public static PatchRedirect patchRedirect;

    /**
     * Density 像素转 实体像素
     */
    /**
     * Same as dipToPx.
     */
    public static int dip2px(Context context, float dp) {
        // Delegates directly, so both names give the same result.
        return dipToPx(context, dp);
    }

    public static int dipToPx(final Context context, final float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, patchRedirect, true, 9567, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // At density 2.75, 16dp gives 44.0 + 0.5 = 44.5, truncated to 44 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 实体像素 转 Density 像素
     */
    public static int pxToDip(final Context context, final float px) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(px)}, null, patchRedirect, true, 9568, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // At density 3.0, 100px gives 33.33 + 0.5 = 33.83, truncated to 33 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 计算 spPx
     */
    public static int spToPx(final Context context, final float sp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(sp)}, null, patchRedirect, true, 9569, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // scaledDensity is density times the user's font scale, so text sizes follow that setting;
        // at 3.3, 14sp gives 46.2 + 0.5, truncated to 46 px.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
