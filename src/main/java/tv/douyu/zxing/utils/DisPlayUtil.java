/*
 * Reads the screen density scale factor from a Context's display metrics.
 */
package tv.douyu.zxing.utils;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DisPlayUtil {
    public static PatchRedirect patchRedirect;

    public final static float getDensity(Context context) {
        // This is a static call, so the proxy receives null as the receiver and true.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 6370, new Class[]{Context.class}, Float.TYPE);
        if (proxy.isSupport) {
            return ((Float) proxy.result).floatValue();
        }
        // density converts dp to pixels; for example, 2.0 means one dp spans two pixels.
        return context.getResources().getDisplayMetrics().density;
    }
}
