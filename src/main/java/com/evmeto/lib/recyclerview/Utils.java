/*
 * Static helpers for the list views: a pixel-to-dip conversion and a check for any connected
 * network.
 */
package com.evmeto.lib.recyclerview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class Utils {

    public static PatchRedirect patch$Redirect;

    public static int px2dip(Context context, float pxValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, patch$Redirect, true, 6473, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        // Divides by display density and adds 0.5 before the int cast, which rounds positive
        // values to nearest. For example, 30 px at density 2.0 gives 15.5, then 15, and 31 px
        // gives 16.0, then 16. Negative results truncate toward zero instead.
        return proxy.isSupport ? ((Integer) proxy.result).intValue() : (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patch$Redirect, true, 6472, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, no network is reported.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            // Returns true on the first network in CONNECTED state; a null or empty list, or no
            // connected entry, ends in false.
            for (int i = 0; i < allNetworkInfo.length; i++) {
                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
