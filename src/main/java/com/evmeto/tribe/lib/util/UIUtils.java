/*
 * Debounces taps through one static timestamp that all callers in the process share.
 */
package com.evmeto.tribe.lib.util;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class UIUtils {
    /**
     * Wall-clock time of the last accepted call, starting at 0, so the first call is accepted.
     */
    public static long lastClickTime;
    public static PatchRedirect patchRedirect;

    // Returns true when called again within 400 ms of the last accepted call.
    public static synchronized boolean isFastDoubleClick() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect2, true, 462, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        long currentTimeMillis = System.currentTimeMillis();
        long sinceLastClick = currentTimeMillis - lastClickTime;
        // A rejected call leaves the timestamp unchanged, so taps 300 ms apart alternate between
        // rejected and accepted; a gap of zero or less is accepted.
        if (0 < sinceLastClick && sinceLastClick < 400) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }
}
