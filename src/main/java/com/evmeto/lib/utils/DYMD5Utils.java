/*
 * Hashes text (as UTF-8 bytes) or a file's contents with MD5 and formats the 16-byte digest
 * through hex. Null text, a null file or one that is not a regular file return "" before any
 * hashing.
 */
package com.evmeto.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of strings and files as 32 lower-case hex digits. d is fileMd5. A failure gives "".
 */
public class DYMD5Utils {

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // High nibble first; the mask drops the sign bits left by the shift, so byte -1 (0xFF)
            // gives 15 then 15, i.e. "ff", and Character.forDigit keeps letters lower case.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return hex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String fileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the read count is hashed, so a short last chunk adds no stale bytes from
                // earlier reads.
                md.update(buffer, 0, read);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String d(File file) {
        return fileMd5(file);
    }
}
