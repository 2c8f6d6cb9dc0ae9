package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the activity behind a (possibly wrapped) context.
 */
public class DYActivityUtils {

    public static Activity scanForActivity(Context context) {
        Context ctx = context;
        while (ctx != null) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            if (ctx instanceof ContextWrapper) {
                Context base = ((ContextWrapper) ctx).getBaseContext();
                if (base == ctx) {
                    return null;
                }
                ctx = base;
            } else {
                return null;
            }
        }
        return null;
    }

    public static Activity findActivity(Context context) {
        return scanForActivity(context);
    }

    public static Activity getActivity(Context context) {
        return scanForActivity(context);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
