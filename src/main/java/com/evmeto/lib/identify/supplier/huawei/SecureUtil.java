/*
 * Helpers for checking signed content. queryPubStore reads a public key string from a content
 * provider, and parsePublicKey turns a hex-encoded X.509 key into an RSAPublicKey via
 * HexUtil.hexToBytes. verifySignature checks a Base64 SHA256withRSA signature against such a key,
 * and sha256Hex produces a lowercase hex digest. Each method first asks PatchProxy.proxy and
 * returns its result when isSupport is set. Failures are mostly turned into an empty string, false
 * or null rather than exceptions.
 */
package com.evmeto.lib.identify.supplier.huawei;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.LibIdentifyLogUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

public class SecureUtil {
    public static PatchRedirect patchRedirect;

    public static String queryPubStore(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1431, new Class[]{Context.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        Cursor cursor = null;
        try {
            try {
                // Only the first row's pub_store column is read. A null cursor or an empty cursor
                // gives an empty string, and getColumnIndexOrThrow raises IllegalArgumentException
                // when the column is absent, which is handled below.
                Uri build = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority("com.huawei.hwid.pps.apiprovider").path("/oaid_pub_store/get").build();
                cursor = context.getContentResolver().query(build, null, null, null, null);
                if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                    String string = cursor.getString(cursor.getColumnIndexOrThrow("pub_store"));
                    // The value is read into a String before the cursor is closed, so closing here
                    // does not affect what is returned.
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Throwable th) {
                            LibIdentifyLogUtil.log("DYOaidHelper", "close cursor:" + th.getMessage());
                        }
                    }
                    return string;
                }
                // Every exit path closes the cursor if it is still open; a failure while closing
                // is logged and does not change the result.
                if (cursor == null || cursor.isClosed()) {
                    return "";
                }
                try {
                    cursor.close();
                    return "";
                } catch (Throwable th2) {
                    LibIdentifyLogUtil.log("DYOaidHelper", "close cursor:" + th2.getMessage());
                    return "";
                }
            } catch (IllegalArgumentException e2) {
                LibIdentifyLogUtil.log("DYOaidHelper", "remote pub error:" + e2.getMessage());
                if (cursor == null || cursor.isClosed()) {
                    return "";
                }
                try {
                    cursor.close();
                    return "";
                } catch (Throwable th3) {
                    LibIdentifyLogUtil.log("DYOaidHelper", "close cursor:" + th3.getMessage());
                    return "";
                }
            } catch (Throwable th4) {
                LibIdentifyLogUtil.log("DYOaidHelper", "remote pub :" + th4.getMessage());
                if (cursor == null || cursor.isClosed()) {
                    return "";
                }
                try {
                    cursor.close();
                    return "";
                } catch (Throwable th5) {
                    LibIdentifyLogUtil.log("DYOaidHelper", "close cursor:" + th5.getMessage());
                    return "";
                }
            }
        } catch (Throwable th6) {
            // Reached only when something escapes the inner handlers; the cursor is closed and the
            // same throwable is rethrown.
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Throwable th7) {
                    LibIdentifyLogUtil.log("DYOaidHelper", "close cursor:" + th7.getMessage());
                }
            }
            throw th6;
        }
    }

    public static String sha256Hex(String input) {
        String result = "";
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, patchRedirect, true, 1428, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // A null input throws inside the try and is caught, giving an empty string.
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(input.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = digest.digest();
            if (bytes != null && bytes.length != 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    // Masking with 0xff stops negative bytes from sign extending: byte -1 gives
                    // 255 and "ff" rather than "ffffffff". Byte 10 gives "a", which is padded to
                    // "0a", so a successful result is always 64 characters.
                    String hexString = Integer.toHexString(b & 0xff);
                    if (hexString.length() == 1) {
                        sb.append('0');
                    }
                    sb.append(hexString);
                }
                result = sb.toString();
            }
        } catch (Throwable th2) {
            LibIdentifyLogUtil.log("DYOaidHelper", "digest error:" + th2.getMessage());
        }
        return result;
    }

    public static boolean verifySignature(String content, String sign, RSAPublicKey publicKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content, sign, publicKey}, null, patchRedirect, true, 1429, new Class[]{String.class, String.class, RSAPublicKey.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Keys with a modulus under 2048 bits are rejected, as are empty content, an empty sign
        // and a null key; the one log text covers all these cases.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || publicKey == null || publicKey.getModulus().bitLength() < 2048) {
            LibIdentifyLogUtil.log("DYOaidHelper", "content or public key or sign value is null");
            return false;
        }
        try {
            Signature signData = Signature.getInstance("SHA256WithRSA");
            signData.initVerify(publicKey);
            signData.update(content.getBytes(StandardCharsets.UTF_8));
            // Content is signed over its UTF-8 bytes. Base64 flag 0 is DEFAULT, and malformed
            // Base64 throws IllegalArgumentException, which is caught below and returned as false.
            return signData.verify(Base64.decode(sign, 0));
        } catch (Throwable th) {
            LibIdentifyLogUtil.log("DYOaidHelper", "check sign exception: " + th.getMessage());
            return false;
        }
    }

    public static RSAPublicKey parsePublicKey(String pubKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pubKey}, null, patchRedirect, true, 1430, new Class[]{String.class}, RSAPublicKey.class);
        if (proxy.isSupport) {
            return (RSAPublicKey) proxy.result;
        }
        try {
            // Null or empty hex yields an empty array, so generatePublic throws and null is
            // returned. Any failure in decoding or key generation returns null, with nothing
            // logged.
            byte[] decodedKey = HexUtil.hexToBytes(pubKey);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpecX509 = new X509EncodedKeySpec(decodedKey);
            return (RSAPublicKey) kf.generatePublic(keySpecX509);
        } catch (Throwable th) {
            return null;
        }
    }
}
