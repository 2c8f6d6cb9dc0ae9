/*
 * Renders a long as an unsigned 64-bit decimal, for values such as a 64-bit checksum held in
 * Java's signed long.
 */
package com.evmeto.tribe.sdk.upload.util;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.math.BigInteger;

public class CRCUtil {
    public static PatchRedirect patchRedirect;

    public static String toUnsignedString(long i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(i)}, null, patchRedirect, true, 2039, new Class[]{Long.TYPE}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Non-negative values print unchanged; a negative value gains 2^64, so -1 becomes
        // 18446744073709551615.
        if (i >= 0) {
            return String.valueOf(i);
        }
        // Negative values are read as unsigned 64-bit numbers
        return new BigInteger(String.valueOf(i)).add(BigInteger.ONE.shiftLeft(64)).toString();
    }
}
