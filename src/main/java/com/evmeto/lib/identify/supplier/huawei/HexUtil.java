/*
 * Converts a hex string into bytes, two characters per byte, and never throws. If a character is
 * not a hex digit, it logs and returns the array filled only up to that point, with zeros after
 * it.
 */
package com.evmeto.lib.identify.supplier.huawei;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.LibIdentifyLogUtil;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class HexUtil {
    public static PatchRedirect patchRedirect;

    public static byte[] hexToBytes(String hex) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hex}, null, patchRedirect, true, 1424, new Class[]{String.class}, byte[].class);
        if (proxy.isSupport) {
            return (byte[]) proxy.result;
        }
        // Null or empty input yields an empty array rather than an exception.
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }
        String hex2 = hex.toUpperCase(Locale.ENGLISH);
        // An odd length drops the final character, so "ABC" gives one byte.
        int len = hex2.length() / 2;
        byte[] result = new byte[len];
        try {
            byte[] messages = hex2.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                // 高四位与低四位合成一个字节
                result[i] = (byte) ((Byte.decode("0x" + new String(new byte[]{messages[pos]}, StandardCharsets.UTF_8)).byteValue() << 4) ^ Byte.decode("0x" + new String(new byte[]{messages[pos + 1]}, StandardCharsets.UTF_8)).byteValue());
            }
        } catch (NumberFormatException e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "HexUtil hex string 2 byte: " + e.getClass().getSimpleName());
        } catch (Exception e2) {
            LibIdentifyLogUtil.log("DYOaidHelper", "HexUtil hex string 2 byte: " + e2.getMessage());
        }
        return result;
    }
}
