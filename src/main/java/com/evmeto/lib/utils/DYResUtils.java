/*
 * Reads a string or colour resource from the application context held by DYLibUtilsConfig, giving
 * "" or 0 when no context is set.
 */
package com.evmeto.lib.utils;

import android.content.Context;

/**
 * Resources of the application context.
 */
public class DYResUtils {

    public static String getString(int resId) {
        Context context = DYLibUtilsConfig.getAppContext();
        return context == null ? "" : context.getString(resId);
    }

    public static int getColor(int resId) {
        Context context = DYLibUtilsConfig.getAppContext();
        return context == null ? 0 : context.getResources().getColor(resId);
    }
}
