/*
 * Lists six platform constants and converts each one to a name string through platform(). A
 * PatchProxy result that reports support supplies the string instead.
 */
package com.evmeto.push.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public enum Platform {
    EMUI, MIUI, FLYME, JPUSH, UMENG, GETUI;

    public static PatchRedirect patch$Redirect;

    /**
     * Each returned string equals the constant's own name, e.g. FLYME gives "FLYME". A null
     * argument throws NullPointerException at the switch, and none of the six constants reaches
     * the empty-string default.
     */
    public static String platform(Platform platform) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{platform}, null, patch$Redirect, true, 7311, new Class[]{Platform.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        switch (platform) {
            case EMUI:
                return "EMUI";
            case FLYME:
                return "FLYME";
            case MIUI:
                return "MIUI";
            case JPUSH:
                return "JPUSH";
            case UMENG:
                return "UMENG";
            case GETUI:
                return "GETUI";
            default:
                return "";

        }
    }
}
