/*
 * Extension callbacks for a player: onInfoExt carries an event code with an untyped argument from
 * an IjkMediaPlayer, and onExtString hands over string data.
 */
package com.evmeto.sdk.player.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 扩展用的接口
 */
public interface MediaPlayerExtListener {

    public static PatchRedirect patchRedirect = null;

    public void onInfoExt(IjkMediaPlayer player, int what, Object arg1);
    /**
     * 特殊的扩展，回调字符串数据
     * @param data 回调数据
     */
    public void onExtString(String data);

}
