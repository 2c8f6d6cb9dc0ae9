package com.evmeto.lib.utils;

import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;

/**
 * Holds the application context that the utility classes of this library read.
 * An explicitly set context wins; otherwise the application kept in DYEnvConfig is used.
 */
public class DYLibUtilsConfig {
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        return DYEnvConfig.application;
    }

    public static boolean isDebug() {
        return DYEnvConfig.isDebug;
    }
}
