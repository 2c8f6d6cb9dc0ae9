/*
 * Reports whether the device has a connected active network and of what kind, from the active
 * NetworkInfo of the application context's ConnectivityManager. activeInfo yields null when there
 * is no context, no manager or the lookup throws, and each public method treats null as not
 * connected.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device. Network types are "WIFI", "MOBILE", "NONE" (not connected) or
 * "UNKNOWN".
 */
public class DYNetUtils {
    public static final String TYPE_WIFI = "WIFI";
    public static final String TYPE_MOBILE = "MOBILE";
    public static final String TYPE_NONE = "NONE";
    public static final String TYPE_UNKNOWN = "UNKNOWN";

    private static NetworkInfo activeInfo() {
        Context context = DYLibUtilsConfig.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeInfo();
        // A network can be active yet not connected (for example still connecting), so isConnected
        // is checked as well.
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static String getNetworkType() {
        NetworkInfo info = activeInfo();
        // Connection is checked before type, so a disconnected Wi-Fi network gives NONE, not WIFI;
        // other connected types such as Ethernet give UNKNOWN.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        return TYPE_UNKNOWN;
    }
}
