package com.dranorex.player.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Locale;

/**
 * Network figures shown to the user.
 */
public class NetworkUtils {
    public static PatchRedirect patch$Redirect;

    /**
     * A byte count as B, KB, MB or GB with one decimal, e.g. 1572864 gives "1.5MB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 0) {
            bytes = 0;
        }
        if (bytes < 1024) {
            return bytes + "B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.CHINA, "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.CHINA, "%.1fMB", mb);
        }
        return String.format(Locale.CHINA, "%.1fGB", mb / 1024.0);
    }
}
