/*
 * Classifies the device's active connection into a small integer code and reads a label for the
 * SIM's operator; the recorder uses both to tag finished timing records. getNetworkType delegates
 * to getNetworkTypeForUrl. That method asks the connectivity service for the active network and,
 * only for mobile data, calls getMobileNetworkType to sort the radio technology into 2G, 3G or 4G.
 * getSimOperator matches the subscriber ID's prefix against fixed lists. When no ID is available
 * it falls back to a fixed Chinese text that says no SIM information was obtained.
 */
package com.evmeto.sdk.net.eventlistener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DYTelephonyManager {
    public static PatchRedirect patchRedirect;
    /**
     * The network-type methods return these codes, 0 to 5, and getNetworkTypeName maps them back
     * to text.
     */
    public static final int NETWORK_UNKNOWN = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_OTHER = 5;

    /**
     * A value outside 0 to 5, such as -1 or 6, yields an empty string.
     */
    public static String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case NETWORK_UNKNOWN:
                return "UNKNOWN";
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_2G:
                return "NETWORK_2G";
            case NETWORK_3G:
                return "NETWORK_3G";
            case NETWORK_4G:
                return "NETWORK_4G";
            case NETWORK_OTHER:
                return "NETWORK_OTHER";
            default:
                return "";
        }
    }

    public static int getNetworkType(Context context) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect2, true, 4091, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // The URL is used only in the log line written when context is null, so passing null
        // changes nothing else.
        return getNetworkTypeForUrl(context, null);
    }

    public static int getNetworkTypeForUrl(Context context, String url) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url}, null, patchRedirect2, true, 4092, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        } else if (context == null) {
            StepLog.logWithState("sdknet", StepLog.STATE.FAILED, "getNetworkType url = " + url);
            return NETWORK_UNKNOWN;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return NETWORK_UNKNOWN;
            }
            // No active network gives NETWORK_UNKNOWN. TYPE_WIFI gives NETWORK_WIFI, TYPE_MOBILE
            // goes to the cellular breakdown, and any other type gives NETWORK_OTHER.
            android.net.NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NETWORK_WIFI;
                }
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return getMobileNetworkType(context);
                }
                return NETWORK_OTHER;
            }
            return NETWORK_UNKNOWN;
        }
    }

    /**
     * Expects a non-null context. getNetworkTypeForUrl calls it only after its own null check and
     * only when the active network is mobile.
     */
    public static int getMobileNetworkType(Context context) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect2, true, 4093, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return NETWORK_OTHER;
        }
        // LTE and IWLAN both count as 4G. Any type not listed, such as NR or unknown, becomes
        // NETWORK_OTHER.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            default:
                return NETWORK_OTHER;
        }
    }

    public static String getSimOperator(Context context) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect2, true, 4094, new Class[]{Context.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Any exception from the system service or the subscriber ID lookup, such as a
        // SecurityException when phone-state permission is missing, becomes the no-SIM text.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "没有获取到sim卡信息";
            }
            // The prefixes are checked in order: three prefixes give one carrier label, two give a
            // second and one gives a third. Any other non-null ID gives an empty string rather
            // than the no-SIM text.
            String subscriberId = telephonyManager.getSubscriberId();
            if (subscriberId != null) {
                if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007")) {
                    return "中国移动";
                }
                if (!subscriberId.startsWith("46001") && !subscriberId.startsWith("46006")) {
                    return subscriberId.startsWith("46003") ? "中国电信" : "";
                } else {
                    return "中国联通";
                }
            }
            // A missing telephony service, a null subscriber ID and a thrown exception all return
            // this same text.
            return "没有获取到sim卡信息";
        } catch (Exception unused) {
            return "没有获取到sim卡信息";
        }
    }
}
