/*
 * Lists the nine player kinds as enum constants, each identified by name and ordinal.
 */
package com.evmeto.sdk.player;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 播放器类型
 */
public enum PlayerType {
    PLAYER_DEFAULT,
    PLAYER_LIVE,
    PLAYER_MOBILE,
    PLAYER_AUDIO,
    PLAYER_FLOAT,
    PLAYER_VOD,
    PLAYER_VERTICAL_VOD,
    PLAYER_FM,
    PLAYER_RN_VOD;

    public static PatchRedirect patch$Redirect;
}
