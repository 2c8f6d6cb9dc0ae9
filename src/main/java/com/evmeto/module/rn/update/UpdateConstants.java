/*
 * Holds the update-server addresses and client parameters. configure stores them and picks
 * currentUrl, which stays null until configure has run.
 */
package com.evmeto.module.rn.update;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.DYHostAPI;

public class UpdateConstants {
    public static PatchRedirect patchRedirect;
    public static String channel;
    public static String platform = "android-x";

    /**
     * 配置参数。
     */
    public static void configure(String venusUrl, String venusBackupUrl, String venusLiveUrl,
                                 String channel, String platform) {
        VENUS_URL = venusUrl;
        VENUS_BACKUP_URL = venusBackupUrl;
        VENUS_LIVE_URL = venusLiveUrl;
        UpdateConstants.channel = channel;
        UpdateConstants.platform = platform;

        // In debug builds DYHostAPI.serverType selects the server: 0 gives VENUS_URL, 3 gives
        // VENUS_BACKUP_URL, and any other value gives VENUS_LIVE_URL. Release builds always use
        // VENUS_URL.
        if (DYEnvConfig.isDebug) {
            switch (DYHostAPI.serverType) {
                case 0:
                    currentUrl = VENUS_URL;
                    break;
                case 3:
                    currentUrl = VENUS_BACKUP_URL;
                    break;
                default:
                    currentUrl = VENUS_LIVE_URL;
                    break;
            }
        } else {
            currentUrl = VENUS_URL;
        }
    }

    /**
     * These initial values last only until configure overwrites all three.
     */
    public static String VENUS_URL = "https://update.example";
    public static String VENUS_BACKUP_URL = "https://update-test.example";
    public static String VENUS_LIVE_URL = "https://update-live.example";
    public static String currentUrl;
}
