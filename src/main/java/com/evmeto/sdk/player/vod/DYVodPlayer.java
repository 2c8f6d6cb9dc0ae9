/*
 * Video-on-demand player built on DYMediaPlayer. Control calls and the player callbacks delegate
 * to the superclass. Each dispatch method wraps its event in a Runnable posted to mainHandler, so
 * listeners run on the main thread. Two receivers share delivery: the inherited single listener
 * and the listeners list, where addListener puts new entries at the front. Every method except the
 * constructors and clearListener first calls PatchProxy.proxy and returns early when it reports
 * isSupport. stopPlayback drops queued events, and destroy empties the list.
 */
package com.evmeto.sdk.player.vod;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.player.DYMediaPlayer;
import com.evmeto.sdk.player.PlayerType;
import com.evmeto.sdk.player.listener.MediaPlayerListener;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video-on-demand player. It posts every dispatched event to the main looper, then calls
 * listener and after it the first entry of listeners.
 */
public class DYVodPlayer extends DYMediaPlayer {

    /**
     * Passed as the redirect argument by every proxy check in this class; the inner Runnables pass
     * their own static patchRedirect instead.
     */
    public static PatchRedirect patchRedirect234;
    /**
     * Log tag for the buffering start and end messages written in onInfo.
     */
    public static final String TAG4 = "DYVodPlayer";

    /**
     * Extra listeners, newest first because addListener inserts at index 0; only index 0 receives
     * dispatched events. Created in the constructor and emptied by destroy.
     */
    public List<MediaPlayerListener> listeners;

    /**
     * Bound to the main looper, so posted Runnables run on the main thread whichever thread calls
     * a dispatch method. Field initializers run after super(...) returns and before the
     * constructor body, so it exists by the time the body runs.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * super(playerType) runs first, then the empty list is created, then reportInit; the list
     * stays empty until addListener is called.
     */
    public DYVodPlayer(PlayerType playerType) {
        super(playerType);
        listeners = new ArrayList<>();
        reportInit();
    }

    /**
     * Runs once per instance from the constructor; when the proxy check reports isSupport, the
     * DotExt setup is skipped entirely.
     */
    private void reportInit() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect234, false, 2773, new Class[0], Void.TYPE).isSupport){
            return;
        }

        DotExt dotExt = DotExt.obtain();
        dotExt.putExt("ea", "player_init");
        dotExt.putExt("ec", "player");
    }

    /**
     * Defaults to PlayerType.PLAYER_VOD, the same type that getDefaultInstance looks up.
     */
    public DYVodPlayer() {
        this(PlayerType.PLAYER_VOD);
    }

    // 点播类型的实例
    public synchronized static DYVodPlayer getDefaultInstance() {
        // Static and synchronized on DYVodPlayer.class, like getInstance, so the two never run at
        // once. When the proxy reports isSupport, its result is returned in place of the lookup.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect234, true, 2753, new Class[0], DYVodPlayer.class);
        if(proxyResult.isSupport){
            return (DYVodPlayer) proxyResult.result;
        }

        return getInstance(PlayerType.PLAYER_VOD);
    }

    public synchronized static DYVodPlayer getInstance(final PlayerType playerType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playerType}, null, patchRedirect234, true, 2752, new Class[]{PlayerType.class}, DYVodPlayer.class);
        if(proxyResult.isSupport){
            return (DYVodPlayer) proxyResult.result;
        }

        // Looks up the inherited playersByType map; the cast throws ClassCastException if the
        // player stored for that type is not a DYVodPlayer. On a miss a new player is built, and
        // this method itself does not put it into the map.
        DYVodPlayer mediaPlayer = (DYVodPlayer) playersByType.get(playerType);
        return mediaPlayer == null ? new DYVodPlayer(playerType) : mediaPlayer;
    }

    /**清除监听
     */
    public void clearListener(){
        // Clears only the single inherited listener; entries in listeners keep receiving events
        // through index 0. Runnables already queued read listener when they run, so they skip it
        // too.
        listener = null;
    }

    /**移除一个回调
     */
    public void removeListener(final MediaPlayerListener listener) {
        if(PatchProxy.proxy(new Object[]{listener}, this, patchRedirect234, false, 2755, new Class[]{MediaPlayerListener.class}, Void.TYPE).isSupport){
            return;
        }

        // Removing an absent listener does nothing; List.remove(Object) matches by equals and
        // removes the first match. Removing the front entry hands delivery to the next one: for
        // example, [B, A] becomes [A] and A now gets events.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * 添加一个附加回调
     */
    public void addListener(final MediaPlayerListener listener) {
        if(PatchProxy.proxy(new Object[]{listener}, this, patchRedirect234, false, 2754, new Class[]{MediaPlayerListener.class}, Void.TYPE).isSupport){
            return;
        }
        // Duplicates by equals are ignored and keep their place. Adding A then B gives [B, A], so
        // B receives events; adding A again still leaves [B, A].
        if (!listeners.contains(listener)) {
            listeners.add(0, listener);
        }
    }

    /**
     * 打开视频
     */
    @Override
    public void openVideo(final String url) {
        if(PatchProxy.proxy(new Object[]{url}, this, patchRedirect234, false, 2756, new Class[]{String.class}, Void.TYPE).isSupport){
            return;
        }

        // Only the proxy check is added before the superclass opens the url.
        super.openVideo(url);
    }

    /**
     * 停止播放，并移除主线程上待执行的回调
     */
    @Override
    public void stopPlayback() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect234, false, 2757, new Class[0], Void.TYPE).isSupport){
            return;
        }
        // super.stopPlayback runs before the clearing, so any Runnable posted during it is removed
        // as well.
        super.stopPlayback();
        // A null token removes every pending callback and message on mainHandler, so events
        // dispatched before the stop are never delivered. Events dispatched after it are still
        // posted.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 销毁，清除附加回调
     */
    @Override
    public void destroy() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect234, false, 2758, new Class[0], Void.TYPE).isSupport){
            return;
        }
        super.destroy();
        // Runs after super.destroy. Runnables still queued on mainHandler run later and find this
        // list empty, so they can reach only the inherited listener.
        listeners.clear();
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect234, false, 2759, new Class[0], Void.TYPE).isSupport){
            return;
        }

        super.pause();
    }

    @Override
    public void start() {
        if(PatchProxy.proxy(new Object[0], this, patchRedirect234, false, 2760, new Class[0], Void.TYPE).isSupport){
            return;
        }
        super.start();
    }

    @Override
    public void seekTo(long msec) {
        // msec is boxed as a Long for the proxy's argument array, matched by Long.TYPE in the
        // class array.
        if(PatchProxy.proxy(new Object[]{new Long(msec)}, this, patchRedirect234, false, 2761, new Class[]{Long.TYPE}, Void.TYPE).isSupport){
            return;
        }

        super.seekTo(msec);
    }

    @Override
    public void onPrepared(final IMediaPlayer mp) {
        if(PatchProxy.proxy(new Object[]{mp}, this, patchRedirect234, false, 2762, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupport){
            return;
        }
        super.onPrepared(mp);
    }

    @Override
    public void onCompletion(final IMediaPlayer mp) {
        if(PatchProxy.proxy(new Object[]{mp}, this, patchRedirect234, false, 2763, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupport){
            return;
        }

        super.onCompletion(mp);
    }

    @Override
    public void onError(final IMediaPlayer mp, final int what, final int extra) {
        if(PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, patchRedirect234, false, 2764, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport){
            return;
        }

        super.onError(mp, what, extra);
    }

    @Override
    public void onInfo(final IMediaPlayer mp, final int what, final int extra) {
        if(PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, patchRedirect234, false, 2765, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport){
            return;
        }

        // super.onInfo runs before the buffering logs.
        super.onInfo(mp, what, extra);

        // Only buffering start and end are logged; every other what code passes through after the
        // superclass has handled it.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            MasterLog.d(TAG4, "onPlayerBufferingStart()");
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            MasterLog.d(TAG4, "onPlayerBufferingEnd()");
        }
    }

    @Override
    public void dispatchPrepared(final IMediaPlayer mp) {
        if(PatchProxy.proxy(new Object[]{mp}, this, patchRedirect234, false, 2766, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupport){
            return;
        }

        // The Runnable reads listener and listeners when it runs on the main thread, not when it
        // is posted, so a listener added or cleared in between changes who is called.
        mainHandler.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                // Each anonymous Runnable passes its own static patchRedirect and itself as the
                // target, so its body can be skipped separately from the dispatch method that
                // posted it.
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2899, new Class[0], Void.TYPE).isSupport){
                    return;
                }

                if (listener != null) {
                    listener.onPrepared(mp);
                }
                // The isEmpty check keeps get(0) from throwing IndexOutOfBoundsException when no
                // extra listener has been added.
                if (listeners != null && !listeners.isEmpty()) {
                    listeners.get(0).onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void dispatchVideoSizeChanged(final IMediaPlayer mp, final int width, final int height, final int sarNum, final int sarDen) {
        if(PatchProxy.proxy(new Object[]{mp, new Integer(width), new Integer(height), new Integer(sarNum), new Integer(sarDen)}, this, patchRedirect234, false, 2767, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport){
            return;
        }

        // width, height and the sample aspect ratio sarNum/sarDen are captured as final values
        // when posted, so later size changes don't alter this event.
        mainHandler.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2839, new Class[0], Void.TYPE).isSupport){
                    return;
                }

                if (listener != null) {
                    listener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
                }
                if (listeners != null && !listeners.isEmpty()) {
                    listeners.get(0).onVideoSizeChanged(mp, width, height, sarNum, sarDen);
                }
            }
        });
    }

    @Override
    public void dispatchCompletion(final IMediaPlayer mp) {
        if(PatchProxy.proxy(new Object[]{mp}, this, patchRedirect234, false, 2768, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupport){
            return;
        }

        // Handler runs posts in the order they were made, so completion is delivered after any
        // earlier queued prepared, size or buffering events.
        mainHandler.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2736, new Class[0], Void.TYPE).isSupport){
                    return;
                }

                if (listener != null) {
                    listener.onCompletion(mp);
                }
                if (listeners != null && !listeners.isEmpty()) {
                    listeners.get(0).onCompletion(mp);
                }
            }
        });
    }

    @Override
    public void dispatchBufferingUpdate(final IMediaPlayer mp, final int percent) {
        if(PatchProxy.proxy(new Object[]{mp, new Integer(percent)}, this, patchRedirect234, false, 2769, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE).isSupport){
            return;
        }

        // One Runnable is queued per buffering update, with percent fixed at the moment of
        // dispatch.
        mainHandler.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2711, new Class[0], Void.TYPE).isSupport){
                    return;
                }

                if (listener != null) {
                    listener.onBufferingUpdate(mp, percent);
                }
                if (listeners != null && !listeners.isEmpty()) {
                    listeners.get(0).onBufferingUpdate(mp, percent);
                }
            }
        });
    }

    @Override
    public void dispatchSeekComplete(final IMediaPlayer mp) {
        if(PatchProxy.proxy(new Object[]{mp}, this, patchRedirect234, false, 2770, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupport){
            return;
        }

        // If stopPlayback runs before this Runnable does, the Runnable is removed and the seek
        // completion is not reported.
        mainHandler.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2782, new Class[0], Void.TYPE).isSupport){
                    return;
                }

                if (listener != null) {
                    listener.onSeekComplete(mp);
                }
                if (listeners != null && !listeners.isEmpty()) {
                    listeners.get(0).onSeekComplete(mp);
                }
            }
        });
    }

    @Override
    public void dispatchError(final IMediaPlayer mp, final int what, final int extra) {
        if(PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, patchRedirect234, false, 2771, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport){
            return;
        }

        // only errors with what == -10000 are dispatched, except the two extra codes below
        if (what == -10000) {
            // Example: what -10000 with extra -5 falls to default and is posted; extra -201013 or
            // -201014 breaks with nothing posted; what 1 never reaches this switch and is dropped.
            switch (extra) {
                case -201014:
                case -201013:
                    break;
                default:
                    // Posted only from the default branch, so an error that is filtered out
                    // reaches neither listener nor the list.
                    mainHandler.post(new Runnable() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void run() {
                            if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2732, new Class[0], Void.TYPE).isSupport){
                                return;
                            }

                            if (listener != null) {
                                listener.onError(mp, what, extra);
                            }
                            if (listeners != null && !listeners.isEmpty()) {
                                listeners.get(0).onError(mp, what, extra);
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void dispatchInfo(final IMediaPlayer mp, final int what, final int extra) {
        if(PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, patchRedirect234, false, 2772, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport){
            return;
        }

        // Unlike dispatchError, there is no filter here: every what code is posted.
        mainHandler.post(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2722, new Class[0], Void.TYPE).isSupport){
                    return;
                }

                if (listener != null) {
                    listener.onInfo(mp, what, extra);
                }
                if (listeners != null && !listeners.isEmpty()) {
                    // Both receivers get the same what and extra values, with listener called
                    // first.
                    listeners.get(0).onInfo(mp, what, extra);
                }
            }
        });
    }

}
