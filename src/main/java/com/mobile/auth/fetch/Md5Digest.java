/*
 * Shares one MD5 MessageDigest across the process to turn request prefixes into cache keys. It is
 * created lazily with double-checked locking on the volatile instance. hash is synchronized
 * because the digest keeps state between update and digest.
 */
package com.mobile.auth.fetch;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest {

    public static volatile Md5Digest instance = null;

    public MessageDigest digest               = null;

    public Md5Digest() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static Md5Digest getInstance() {
        if (instance == null) {
            synchronized (Md5Digest.class) {
                if (instance == null) {
                    instance = new Md5Digest();
                }
            }
        }
        return instance;
    }

    public synchronized String hash(String raw) {
        if (digest != null) {
            try {
                digest.update(raw.getBytes("UTF-8"));
                // digest() resets the MessageDigest, so the next call starts clean; the raw hash
                // bytes are turned into a String with the platform charset, not hex.
                return new String(digest.digest());
            } catch (UnsupportedEncodingException e) {
                return raw;
            }
        }
        // Without an MD5 implementation the input itself serves as the key.
        return raw;
    }
}
