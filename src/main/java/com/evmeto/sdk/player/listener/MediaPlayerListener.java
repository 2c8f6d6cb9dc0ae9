/*
 * Callbacks for IMediaPlayer events: buffering percent, completion, errors and info codes with an
 * extra value, preparation, seek completion, and video size with its sample aspect ratio.
 * DYVodPlayer delivers these on the main thread, and SimpleMediaPlayerListener gives every one an
 * empty body.
 */
package com.evmeto.sdk.player.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**Media Player's base event listener
 */
public interface MediaPlayerListener {

    public static PatchRedirect patchRedirect231 = null;
    public void onBufferingUpdate(final IMediaPlayer mp, final int percent);

    public void onCompletion(final IMediaPlayer mp);

    public void onError(final IMediaPlayer mp, final int what, final int extra);

    public void onInfo(final IMediaPlayer mp, final int what, final int extra);

    public void onPrepared(final IMediaPlayer mp);

    public void onSeekComplete(final IMediaPlayer mp);

    public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height, final int sarNum, final int sarDen);

}
