/*
 * Tells whether a string is made of ASCII digits only.
 */
package com.evmeto.tribe.lib.util;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.regex.Pattern;

public class StringUtils {

    public static PatchRedirect patchRedirect;

    public static boolean isNumeric(String text) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, (Object) null, patchRedirect, true, 537, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (text == null) {
            return false;
        }
        // matches needs the whole string to fit, so "123" gives true while "", "-1", "1.5" and "
        // 12" give false. The pattern is compiled on each call.
        return Pattern.compile("[0-9]{1,}").matcher(text).matches();
    }
}
