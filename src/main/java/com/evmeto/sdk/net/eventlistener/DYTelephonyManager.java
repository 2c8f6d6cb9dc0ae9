package com.evmeto.sdk.net.eventlistener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Sorts the active connection into the NETWORK_* codes below and names the SIM operator. Failures
 * fall back to NETWORK_UNKNOWN, NETWORK_OTHER or fixed text.
 */
public class DYTelephonyManager {
    public static PatchRedirect patchRedirect;
    public static final int NETWORK_UNKNOWN = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_OTHER = 5;

    /**
     * Any code outside 0 to 5 yields an empty string.
     */
    public static String getNetworkTypeName(int i) {
        switch (i) {
            case 0:
                return "UNKNOWN";
            case 1:
                return "WIFI";
            case 2:
                return "NETWORK_2G";
            case 3:
                return "NETWORK_3G";
            case 4:
                return "NETWORK_4G";
            case 5:
                return "NETWORK_OTHER";
            default:
                return "";
        }
    }

    /**
     * Same classification without a URL. The URL only appears in the failure log.
     */
    public static int getNetworkType(Context context) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect2, true, 4091, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        return getNetworkTypeForUrl(context, null);
    }

    public static int getNetworkTypeForUrl(Context context, String str) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str}, null, patchRedirect2, true, 4092, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        } else if (context == null) {
            // Without a context, the URL is logged for tracing and NETWORK_UNKNOWN is returned.
            StepLog.logWithState("sdknet", StepLog.STATE.FAILED, "getNetworkType url = " + str);
            return 0;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return 0;
            }
            // No active network gives NETWORK_UNKNOWN. Type 1 gives NETWORK_WIFI, type 0 goes to
            // the cellular breakdown, and any other type gives NETWORK_OTHER.
            android.net.NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == 1) {
                    return 1;
                }
                if (activeNetworkInfo.getType() == 0) {
                    return getMobileNetworkType(context);
                }
                return 5;
            }
            return 0;
        }
    }

    public static int getMobileNetworkType(Context context) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect2, true, 4093, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        // Raw getNetworkType codes are grouped into NETWORK_2G, NETWORK_3G and NETWORK_4G. A
        // missing TelephonyManager or any unlisted code gives NETWORK_OTHER.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager == null) {
            return 5;
        }
        switch (telephonyManager.getNetworkType()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return 2;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return 3;
            case 13:
            case 18:
                return 4;
            default:
                return 5;
        }
    }

    public static String getSimOperator(Context context) {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect2, true, 4094, new Class[]{Context.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The operator is picked by subscriber ID prefix, and an unknown prefix gives an empty
        // string. A missing service, a null ID or any thrown exception gives the fixed fallback
        // text.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager == null) {
                return "没有获取到sim卡信息";
            }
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
            return "没有获取到sim卡信息";
        } catch (Exception unused) {
            return "没有获取到sim卡信息";
        }
    }
}
