/*
 * Checks whether a string is a non-empty run of ASCII letters, digits, underscores and hyphens.
 * PatchProxy can override the answer when it reports support.
 */
package com.evmeto.push.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.regex.Pattern;

public class TagUtil {
    public static PatchRedirect patch$Redirect;

    // 校验Tag Alias 只能是数字、英文字母、下划线和中划线
    public static boolean isValidTagAndAlias(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, patch$Redirect, true, 7312, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // An empty string fails because + requires at least one character. A null argument throws
        // NullPointerException from matcher().
        String pattern = "^[0-9a-zA-Z_-]+$";
        return Pattern.compile(pattern).matcher(s).matches();
    }
}
