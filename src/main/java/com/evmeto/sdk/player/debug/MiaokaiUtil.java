package com.evmeto.sdk.player.debug;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.DYNetUtils;

/**
 * Grading and labels for the first-frame debug window.
 */
public class MiaokaiUtil {
    public static PatchRedirect patchRedirect;

    public static final String LEVEL_GOOD = "良好";
    public static final String LEVEL_NORMAL = "一般";
    public static final String LEVEL_BAD = "异常";

    /**
     * LEVEL_GOOD up to good ms, LEVEL_NORMAL up to bad ms, LEVEL_BAD above.
     */
    public static String getQualityLevel(int timeMs, int goodMs, int badMs) {
        if (timeMs <= goodMs) {
            return LEVEL_GOOD;
        }
        if (timeMs <= badMs) {
            return LEVEL_NORMAL;
        }
        return LEVEL_BAD;
    }

    /**
     * Green, orange or red for the three levels; black for anything else.
     */
    public static String getQualityColor(String level) {
        if (LEVEL_GOOD.equals(level)) {
            return "#1AAD19";
        }
        if (LEVEL_NORMAL.equals(level)) {
            return "#FF9800";
        }
        if (LEVEL_BAD.equals(level)) {
            return "#F44336";
        }
        return "#000000";
    }

    public static boolean isTencentP2P(String tag) {
        return contains(tag, "tencent");
    }

    public static boolean isWangsuP2P(String tag) {
        return contains(tag, "wangsu");
    }

    public static boolean isSelfDevelopedP2P(String tag) {
        return contains(tag, "self");
    }

    private static boolean contains(String tag, String word) {
        return !TextUtils.isEmpty(tag) && tag.toLowerCase().contains(word);
    }

    /**
     * The P2P label for a tag: 腾讯P2P, 网宿P2P, 自研P2P, or 非P2P.
     */
    public static String getP2pType(String tag) {
        if (isTencentP2P(tag)) {
            return "腾讯P2P";
        }
        if (isWangsuP2P(tag)) {
            return "网宿P2P";
        }
        if (isSelfDevelopedP2P(tag)) {
            return "自研P2P";
        }
        return "非P2P";
    }

    /**
     * The current network type; host timings are not measured here ("-"). Null when no network
     * is available.
     */
    public static NetworkDiagnoseBean diagnoseNetwork() {
        if (!DYNetUtils.isNetworkAvailable()) {
            return null;
        }
        NetworkDiagnoseBean bean = new NetworkDiagnoseBean();
        bean.networkType = DYNetUtils.getNetworkType();
        bean.cdnPingAverage = "-";
        bean.cdnClarityStart = "-";
        bean.cdnClarity = "-";
        return bean;
    }
}
