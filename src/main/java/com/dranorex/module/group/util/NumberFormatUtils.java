/*
 * Formats a count string for display: values of ten thousand or more become a one-decimal number
 * with a "w" suffix, and any other input is returned unchanged.
 */
package com.dranorex.module.group.util;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    public static PatchRedirect patchRedirect;

    public static String formatCount(String count) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{count}, null, patchRedirect, true, 4837, new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        try {
            // Text that cannot be parsed throws NumberFormatException, which is caught so the
            // input string is returned; a null count throws NullPointerException, which is not
            // caught.
            float floatCount = Float.valueOf(count);
            // counts of 10000 and more are shown in units of ten thousand
            if (floatCount >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                // For example, "123456" becomes 12.3456, which formats as "12.3w".
                count = df.format(floatCount / 10000.0f) + "w";
            }
        } catch (NumberFormatException e) {
        }
        return count;
    }
}
