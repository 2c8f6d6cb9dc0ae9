/*
 * Rewrites the Double values of a map in place as plain decimal strings so they do not print in
 * scientific notation; other values and all keys are left as they are.
 */
package com.evmeto.module.rn.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.text.DecimalFormat;
import java.util.Map;

public class NumberUtil {
    public static PatchRedirect patchRedirect;

    /**
     * 解决Java浮点类型自动转化为科学计数法
     */
    public static <K, V> Map<K, V> formatDoubleValues(Map<K, V> map) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{map}, null, patchRedirect, true, 3559, new Class[]{Map.class}, Map.class);
        if (patchProxyResult.isSupport) {
            return (Map) patchProxyResult.result;
        }
        if (map == null) {
            return map;
        }
        // Up to eight fraction digits, with trailing zeros dropped: 1.0E-5 becomes "0.00001", 2.0
        // becomes "2", and 1.23456789012 becomes "1.23456789".
        DecimalFormat df = new DecimalFormat("#.########");
        for (Map.Entry<K, V> entry : map.entrySet()) {
            V value = entry.getValue();
            if (value instanceof Double) {
                entry.setValue((V) df.format(value));
            }
        }
        return map;
    }

}
