/*
 * Maps each of the three brand constants to a fixed brand string through brand(). A PatchProxy
 * result that reports support replaces the built-in mapping.
 */
package com.evmeto.push.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public enum Brand {
    BRAND_HUAWEI, BRAND_XIAOMI, BRAND_MEIZU;

    public static PatchRedirect patch$Redirect;

    /**
     * The returned casing differs per brand, e.g. BRAND_HUAWEI gives "HUAWEI" but BRAND_MEIZU
     * gives "Meizu". A null argument throws NullPointerException at the switch, and none of the
     * three constants reaches the empty-string default.
     */
    public static String brand(Brand brand) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{brand}, null, patch$Redirect, true, 10195, new Class[]{Brand.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        switch (brand) {
            case BRAND_HUAWEI:
                return "HUAWEI";
            case BRAND_MEIZU:
                return "Meizu";
            case BRAND_XIAOMI:
                return "Xiaomi";
            default:
                return "";
        }
    }
}
