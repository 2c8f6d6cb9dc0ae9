/*
 * Plays a downloaded mp4 file into a request's PlayerView through one shared ExoPlayer, and tracks
 * in the volatile active flag whether a clip is running. play checks the response and marks the
 * player active. On first use it builds the player with a listener that clears the flag on end or
 * error, then rebinds the view and prepares a progressive source from the file. stop halts
 * playback and clears the flag. Changes reach the caller through the single OnPlayChangeListener
 * set with setListener, which may be null.
 */
package com.evmeto.tribe.lib.mp4;

import android.net.Uri;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.tribe.lib.mp4.load.PlayerResponse;
import com.evmeto.tribe.lib.mp4.util.Util;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class GifPlayerImp {


  public static PatchRedirect patchRedirect;
  /**
   * A shared instance; the class still has its implicit public constructor, so other instances can
   * exist.
   */
  public static final GifPlayerImp INSTANCE = new GifPlayerImp();
  public SimpleExoPlayer exoPlayer;
  public Player spareExoPlayer;

  /**
   * Set only by play and cleared by stop, the ended state and the error callback; volatile so a
   * change made on one thread is seen by readers on others.
   */
  public volatile boolean active;

  public OnPlayChangeListener listener;

  public static GifPlayerImp getInstance() {
    return INSTANCE;
  }


  public boolean isInactive() {
    return !active;
  }

  /**
   * Same as isInactive: nothing is playing.
   */
  public boolean isIdle() {
    return isInactive();
  }

  public synchronized void play(PlayerResponse response) {

    if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 7, new Class[]{PlayerResponse.class}, Void.TYPE).isSupport) {

      return;
    }
    //如果正在显示，说明不能切换播放器链接。
    if (active) {
      // While a clip is active, every later play call is dropped rather than queued, until stop,
      // the end of the clip or an error clears the flag.
      return;
    }

    if (response == null || response.getContext() == null) {
      return;
    }

    if (response.getFile() == null || !response.getFile().exists()) {
      return;
    }

    if (response.getRequest() == null || response.getRequest().getPlayerView() == null) {
      return;
    }

    // A view that is not shown counts as finished: the listener gets onEnded and active stays
    // false.
    if (!Util.isViewShown(response.getRequest().getPlayerView())) {
      if (listener != null) {
        listener.onEnded();
      }
      return;
    }

    active = true;

    if (exoPlayer == null) {
      // The player is built only once, from the first response's context, and kept for all later
      // calls; later contexts only feed the data source factory.
      exoPlayer = ExoPlayerFactory.newSimpleInstance(response.getContext());
      exoPlayer.setForegroundMode(true);
      exoPlayer.setPlayWhenReady(true);
      exoPlayer.addListener(new Player.EventListener() {


        public static PatchRedirect patchRedirect;

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

          if (PatchProxy.proxy(new Object[]{new Byte(playWhenReady ? (byte) 1 : (byte) 0), new Integer(playbackState)}, this, patchRedirect, false, 43, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {

            return;
          }
          if (playbackState == Player.STATE_ENDED) {
            GifPlayerImp.this.active = false;
            if (GifPlayerImp.this.listener != null) {
              GifPlayerImp.this.listener.onEnded();
            }
          } else if (playbackState == 3) {
            // Reached on state 3: only onReady fires, and active stays true until the end or an
            // error.
            if (listener != null) {
              listener.onReady();
            }
          }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {

          if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 44, new Class[]{ExoPlaybackException.class}, Void.TYPE).isSupport) {

            return;
          }
          GifPlayerImp.this.active = false;
          // Without a listener the player is not stopped here; active is cleared either way.
          if (GifPlayerImp.this.listener != null) {
            GifPlayerImp.this.exoPlayer.stop();
            GifPlayerImp.this.listener.onError();
          }
        }

      });
    }

    //视图已绑定播放器时，先切到备用播放器，解除原有绑定。
    if (response.getRequest().getPlayerView().getPlayer() != null) {
      // The spare player is created once and never prepared; it is set on the view only so that
      // the next setPlayer call switches the view away from it.
      if (spareExoPlayer == null) {
        spareExoPlayer = ExoPlayerFactory.newSimpleInstance(response.getContext());
      }
      response.getRequest().getPlayerView().setPlayer(spareExoPlayer);
    }
    response.getRequest().getPlayerView().setPlayer(exoPlayer);
    Uri mp4VideoUri = Uri.fromFile(response.getFile());
    // The uri points at a local file, so this factory reads from disk. "gartania" only feeds the user
    // agent string.
    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(response.getContext(), com.google.android.exoplayer2.util.Util.getUserAgent(response.getContext(), "gartania"));
    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mp4VideoUri);
    // prepare starts loading, and because playWhenReady was set when the player was created,
    // playback begins once it is ready with no further call.
    exoPlayer.prepare(mediaSource);
  }

  /**
   * Same as stop.
   */
  public void stopPlay() {
    stop();
  }

  public void setListener(OnPlayChangeListener listener) {

    this.listener = listener;
  }

  /**
   * Stops but does not release the player, so the next play reuses the same instance.
   */
  public void stop() {

    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8, new Class[0], Void.TYPE).isSupport) {

      return;
    }
    if (exoPlayer != null) {
      exoPlayer.stop();
    }
    active = false;
    if (listener != null) {
      listener.onStopped();
    }
  }


  /**
   * onError and onEnded are always delivered with active already false.
   */
  public interface OnPlayChangeListener {
    PatchRedirect $PatchRedirect = null;

    void onStopped();

    void onError();

    void onEnded();

    void onReady();//准备好了
  }

}
