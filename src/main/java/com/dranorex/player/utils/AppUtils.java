package com.dranorex.player.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

/**
 * App state checks used by the player.
 */
public class AppUtils {
    public static PatchRedirect patch$Redirect;

    /**
     * Whether this app's process is in the foreground (a screen of it is shown).
     */
    public static boolean isAppOnForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Whether the user has turned auto-rotation off in the system settings.
     */
    public static boolean isOrientationLocked(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }
}
