package com.dranorex.player.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.DYKV;

/**
 * The user's video settings, kept in the default DYKV store: play automatically on mobile data
 * (off by default) and warn before playing on mobile data (on by default).
 */
public class SettingCacheHelper {
    public static PatchRedirect patch$Redirect;

    public static final String KEY_AUTO_PLAY = "setting_video_auto_play";
    public static final String KEY_NETWORK_TIP = "setting_video_network_tip";

    public static boolean isAutoPlayEnabled() {
        return DYKV.getDefault().getBoolean(KEY_AUTO_PLAY, false);
    }

    public static boolean isNetworkTipEnabled() {
        return DYKV.getDefault().getBoolean(KEY_NETWORK_TIP, true);
    }
}
