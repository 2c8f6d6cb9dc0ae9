/*
 * Debounces clicks with a shared timestamp in a synchronized static check.
 */
package com.evmeto.comment.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class UIUtils {
    public static PatchRedirect patchRedirect;
    /**
     * Time of the last click that was let through; starts at 0, so the first click passes.
     */
    public static long lastClickTime;

    /**
     * 判断是否是快速点击
     */
    public synchronized static boolean isFastClick() {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect1, true, 7051, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        long currentTime = System.currentTimeMillis();
        long differ = currentTime - lastClickTime;
        // For example, a click 500 ms after the last accepted one is fast; a difference of zero or
        // less, as after a clock change, counts as not fast.
        if (0 < differ && differ < 1000L) {
            return true;
        }
        // The timestamp only moves on clicks that pass, so a burst of taps is measured from the
        // last accepted click.
        lastClickTime = currentTime;
        return false;
    }
}
