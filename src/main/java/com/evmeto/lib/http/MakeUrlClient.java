package com.evmeto.lib.http;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Signs requests. Every signing call gets the path (or host + path), the URL parameters as two
 * parallel arrays, the extra (form or header) parameters as two more arrays that may be null, the
 * client type and a signing version. The signature ("auth") is the MD5 hex of the path, all
 * parameters sorted by key as key=value joined with "&", the client type, the version and the app
 * version given to setAppVersion. URL builders append the URL parameters (in the order given) and
 * auth to the path; makeSign / makeAuth / buildAuth return the signature alone. encrypt encodes
 * text as Base64 (no line wraps) of its UTF-8 bytes.
 */
public class MakeUrlClient {
    private static volatile MakeUrlClient instance;

    private String appVersionName = "";
    private String appVersionCode = "";

    public static MakeUrlClient getInstance() {
        if (instance == null) {
            synchronized (MakeUrlClient.class) {
                if (instance == null) {
                    instance = new MakeUrlClient();
                }
            }
        }
        return instance;
    }

    /**
     * Records the app version that goes into every later signature and returns it.
     */
    public synchronized String setAppVersion(Context context, String versionName, String versionCode) {
        appVersionName = versionName == null ? "" : versionName;
        appVersionCode = versionCode == null ? "" : versionCode;
        return appVersionName + "_" + appVersionCode;
    }

    // ------------------------------------------------------------------ signatures

    public String makeSign(Context context, String path, String[] keys, String[] values, String[] extraKeys, String[] extraValues, int clientType, int version) {
        return sign(path, keys, values, extraKeys, extraValues, clientType, version);
    }

    public String makeAuth(Context context, String path, String[] keys, String[] values, String[] extraKeys, String[] extraValues, int clientType, int version) {
        return sign(path, keys, values, extraKeys, extraValues, clientType, version);
    }

    public String buildAuth(Context context, String path, String[] keys, String[] values, String[] extraKeys, String[] extraValues, int clientType, int version) {
        return sign(path, keys, values, extraKeys, extraValues, clientType, version);
    }

    // ------------------------------------------------------------------ signed URLs

    public String makeUrl(Context context, String url, String[] keys, String[] values, String[] extraKeys, String[] extraValues, int clientType, int version) {
        return signedUrl(url, keys, values, extraKeys, extraValues, clientType, version);
    }

    public String makeEncodedUrl(Context context, String url, String[] keys, String[] values, String[] extraKeys, String[] extraValues, int clientType, int version) {
        return signedUrl(url, keys, values, extraKeys, extraValues, clientType, version);
    }

    public String makeSignUrl(Context context, String url, String[] keys, String[] values, String[] extraKeys, String[] extraValues, int clientType, int version) {
        return signedUrl(url, keys, values, extraKeys, extraValues, clientType, version);
    }

    public String getUrl(Context context, String url, String[] keys, String[] values, String[] extraKeys, String[] extraValues, int clientType, int version) {
        return signedUrl(url, keys, values, extraKeys, extraValues, clientType, version);
    }

    public String getPostfixUrl(Context context, String url, String[] keys, String[] values, String[] extraKeys, String[] extraValues, int clientType, int version) {
        return signedUrl(url, keys, values, extraKeys, extraValues, clientType, version);
    }

    // ------------------------------------------------------------------ encoding

    public String encrypt(Context context, String text, int mode, int version) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // ------------------------------------------------------------------ internals

    private String signedUrl(String url, String[] keys, String[] values, String[] extraKeys, String[] extraValues, int clientType, int version) {
        String base = url == null ? "" : url;
        StringBuilder sb = new StringBuilder(base);
        char separator = base.indexOf('?') >= 0 ? (base.endsWith("?") || base.endsWith("&") ? 0 : '&') : '?';
        if (separator != 0) {
            sb.append(separator);
        }
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                sb.append(keys[i]).append('=').append(values != null && i < values.length && values[i] != null ? values[i] : "").append('&');
            }
        }
        sb.append("auth=").append(sign(url, keys, values, extraKeys, extraValues, clientType, version));
        return sb.toString();
    }

    private synchronized String sign(String path, String[] keys, String[] values, String[] extraKeys, String[] extraValues, int clientType, int version) {
        List<String> pairs = new ArrayList<>();
        addPairs(pairs, keys, values);
        addPairs(pairs, extraKeys, extraValues);
        Collections.sort(pairs);
        StringBuilder sb = new StringBuilder(path == null ? "" : path);
        sb.append('?');
        for (int i = 0; i < pairs.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(pairs.get(i));
        }
        sb.append('|').append(clientType).append('|').append(version).append('|').append(appVersionName).append('|').append(appVersionCode);
        return md5(sb.toString());
    }

    private static void addPairs(List<String> pairs, String[] keys, String[] values) {
        if (keys == null) {
            return;
        }
        for (int i = 0; i < keys.length; i++) {
            String value = values != null && i < values.length && values[i] != null ? values[i] : "";
            pairs.add(keys[i] + "=" + value);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
