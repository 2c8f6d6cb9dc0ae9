package com.dranorex.player.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Locale;

/**
 * Play times in milliseconds shown as "mm:ss", or "h:mm:ss" from one hour on.
 */
public class TimeFormatUtils {
    public static PatchRedirect patch$Redirect;

    public static String formatTime(long timeMs) {
        if (timeMs < 0) {
            timeMs = 0;
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * A video's length, as formatTime.
     */
    public static String formatDuration(long durationMs) {
        return formatTime(durationMs);
    }
}
