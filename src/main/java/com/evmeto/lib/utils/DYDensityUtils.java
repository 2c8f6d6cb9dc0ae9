package com.evmeto.lib.utils;

import android.content.Context;

/**
 * dp/px conversion with the density of the application context.
 */
public class DYDensityUtils {

    private static float density() {
        Context context = DYLibUtilsConfig.getAppContext();
        if (context == null) {
            return 1.0f;
        }
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dip2px(Context context, float dp) {
        float d = context != null ? context.getResources().getDisplayMetrics().density : density();
        return (int) (dp * d + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / density() + 0.5f);
    }

    public static int px2dp(int px) {
        return px2dp((float) px);
    }

    public static int px2dip(float px) {
        return px2dp(px);
    }

    public static int sp2px(float sp) {
        Context context = DYLibUtilsConfig.getAppContext();
        float scaled = context == null ? 1.0f : context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaled + 0.5f);
    }
}
