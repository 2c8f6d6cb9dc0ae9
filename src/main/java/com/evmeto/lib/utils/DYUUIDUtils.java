package com.evmeto.lib.utils;

import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id of this installation: a random UUID (no dashes) made on first use and kept in DYKV.
 * setUuid replaces it. d and getDeviceId are getUUID.
 */
public class DYUUIDUtils {
    private static final String KV_NAME = "kv_map_dy_uuid";
    private static final String KEY_UUID = "kv_key_uuid";
    private static volatile String uuid;

    public static synchronized String getUUID() {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        String stored = DYKV.getByName(KV_NAME).getString(KEY_UUID, "");
        if (TextUtils.isEmpty(stored)) {
            stored = UUID.randomUUID().toString().replace("-", "");
            DYKV.getByName(KV_NAME).putString(KEY_UUID, stored);
        }
        uuid = stored;
        return uuid;
    }

    public static String getUuid() {
        return getUUID();
    }

    public static String d() {
        return getUUID();
    }

    public static String getDeviceId() {
        return getUUID();
    }

    public static synchronized void setUuid(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        uuid = value;
        DYKV.getByName(KV_NAME).putString(KEY_UUID, value);
    }
}
