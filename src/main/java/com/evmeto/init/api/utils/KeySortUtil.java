/*
 * Sorts a list of strings in place by the number each one has when read as base 16. For example,
 * "a" (10) comes before "10" (16), although plain string order would put it after. A list that is
 * null or has fewer than two elements is left untouched. Both the outer method and the comparator
 * first defer to PatchProxy.
 */
package com.evmeto.init.api.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按十六进制数值对key排序
 */
public class KeySortUtil {

    public static PatchRedirect patchRedirect;

    public static void sortByHex(List<String> data) {
        if (PatchProxy.proxy(new Object[]{data}, null, patchRedirect, true, 10360, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        if (data != null && data.size() > 1) {
            Collections.sort(data, new Comparator() {
                public static PatchRedirect patchRedirect;

                public int compareHex(String left, String right) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{left, right}, this, patchRedirect, false, 10358, new Class[]{String.class, String.class}, Integer.TYPE);
                    if (proxy.isSupport) {
                        return ((Integer) proxy.result).intValue();
                    }
                    // parseInt throws NumberFormatException for a key with non-hex characters or a
                    // value above 7fffffff, and that exception ends the sort.
                    int leftValue = Integer.parseInt(left, 16);
                    int rightValue = Integer.parseInt(right, 16);
                    return leftValue < rightValue ? -1 : leftValue == rightValue ? 0 : 1;
                }

                @Override
                public int compare(Object left, Object right) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{left, right}, this, patchRedirect, false, 10359, new Class[]{Object.class, Object.class}, Integer.TYPE);
                    // Elements are cast to String, so a non-String element fails with
                    // ClassCastException.
                    return proxy.isSupport ? ((Integer) proxy.result).intValue() : compareHex((String) left, (String) right);
                }
            });
        }
    }
}
