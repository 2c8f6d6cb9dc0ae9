/*
 * Implements every MediaPlayerListener callback with an empty body, so a subclass can override
 * just the events it cares about. An instance passed to DYVodPlayer.addListener receives events
 * only while it is the front entry of that player's list.
 */
package com.evmeto.sdk.player.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**默认MediaPlayer事件回调，各回调均为空实现
 */
public class SimpleMediaPlayerListener implements MediaPlayerListener {
    public static PatchRedirect patchRedirect;

    @Override
    public void onBufferingUpdate(final IMediaPlayer mp, final int percent) {
    }

    @Override
    public void onCompletion(final IMediaPlayer mp) {
    }

    @Override
    public void onError(final IMediaPlayer mp, final int what, final int extra) {
    }

    @Override
    public void onInfo(final IMediaPlayer mp, final int what, final int extra) {
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {

    }

}
