/*
 * Provides two null-tolerant text checks: emptiness of a String, and character-wise equality of
 * any two CharSequences. Each first defers to PatchProxy when it reports isSupport.
 */
package com.evmeto.init.common.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class TextUtil
{
    public static PatchRedirect patchRedirect;

    public static boolean isEmptyString(String text)
    {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, null, patchRedirect, true, 10250, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        return text == null || text.length() == 0;
    }

    /**
     * Two nulls, or the same object, are equal, while exactly one null is not. Differing lengths
     * return false before any char is compared.
     */
    public static boolean isSameText(CharSequence cs1, CharSequence cs2)
    {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cs1, cs2}, null, patchRedirect, true, 10251, new Class[]{CharSequence.class, CharSequence.class}, boolean.class);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        final int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }
        // Two Strings use String.equals. Other kinds fall through to the loop: a StringBuilder
        // holding "ab" against the String "ab" finds no differing char and returns true.
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        int i = 0;
        while (i < length) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
            i++;
        }
        return true;
    }
}
