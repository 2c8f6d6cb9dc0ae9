/*
 * Looks up the channel name in three places in order, stopping at the first non-empty one, and
 * reads manifest meta-data of the application context held by DYLibUtilsConfig.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;

/**
 * Reads the distribution channel: the one the application set into DYEnvConfig.channel, else the
 * manifest meta-data "CHANNEL" or "UMENG_CHANNEL".
 */
public class DYManifestUtil {

    public static String getChannel() {
        if (!TextUtils.isEmpty(DYEnvConfig.channel)) {
            return DYEnvConfig.channel;
        }
        String value = getMetaData("CHANNEL");
        // An empty CHANNEL also falls through to UMENG_CHANNEL.
        if (TextUtils.isEmpty(value)) {
            value = getMetaData("UMENG_CHANNEL");
        }
        // getChannel never returns null, while getMetaData returns null for no context, no key, a
        // missing entry or a failed lookup.
        return value == null ? "" : value;
    }

    public static String getChannelId() {
        return getChannel();
    }

    public static String getMetaData(String key) {
        Context context = DYLibUtilsConfig.getAppContext();
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            // Meta-data values may be non-strings; an integer 1001 comes back as "1001".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
}
