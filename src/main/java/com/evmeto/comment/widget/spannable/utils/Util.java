/*
 * Small static helpers for the comment widget: an MD5 hex digest used as a cache key, a
 * replacement of two U+ code spellings with the characters they name, and a check on numbered "yb"
 * picture names. Each method first hands its argument to PatchProxy.proxy and returns that result
 * when isSupport is true.
 */
package com.evmeto.comment.widget.spannable.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final public class Util {
    public static PatchRedirect patchRedirect;

    /**
     * 计算MD5十六进制串，不支持MD5时返回hashCode
     */
    public static String md5Hex(String data) {
        Object[] objects = new Object[1];
        objects[0] = data;
        PatchProxyResult proxyResult = PatchProxy.proxy(objects, null, patchRedirect, true,
            7188, new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() with no charset uses the platform default encoding, so the digest depends
            // on that encoding for non-ASCII text.
            md5.update(data.getBytes());
            byte[] bytes = md5.digest();

            StringBuilder buffer = new StringBuilder();
            for (byte aByte : bytes) {
                // The 0xFF mask turns a negative byte into 0–255, and a single digit gets a
                // leading zero: byte 0x0A becomes "0a", so 16 bytes always give 32 characters.
                String hex = Integer.toHexString(0xFF & aByte);
                if (hex.length() == 1) {
                    buffer.append('0');
                }
                buffer.append(hex);
            }

            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
        }

        // Reached only when MD5 is unavailable; the key is then the decimal hashCode, for example
        // "-1234", which is shorter than a hex digest.
        return String.valueOf(data.hashCode());
    }

    /**
     * 将输入串的特殊字符反转译
     *
     * @return 反转译后的字符串
     */
    public static String unescapeSpecialChars(String data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, patchRedirect, true,
            7186, new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // replaceAll treats its first argument as a regex, so the plus is escaped; "a U+002C b"
        // becomes "a , b".
        return data.replaceAll("U\\+002C", ",")
            .replaceAll("U\\+005D", "]");
    }

    /**
     * 判断是否不是编号在1到37之间的yb表情
     */
    public static boolean isNotYbEmoji(String picName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{picName}, null, patchRedirect, true,
            7187, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        if (!picName.startsWith("yb")) {
            return true;
        }

        // Reads the three characters after "yb", so "yb005" gives 5 and returns false, while
        // "yb038" gives 38 and returns true.
        final int num = Integer.parseInt(picName.substring(2, 5));

        return num < 1 || num > 37;
    }

}
