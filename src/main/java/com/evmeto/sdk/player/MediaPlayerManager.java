/*
 * Wraps an IjkMediaPlayer behind its own HandlerThread. Public command methods pack their argument
 * into a Message, or a Runnable for seekTo, and MediaHandler applies them to the player one at a
 * time, in arrival order, on that thread. MSG_PREPARE releases any current player, builds a new
 * one, configures it from MediaParams through applyParams, registers this manager for all eight
 * player callbacks it implements, and starts asynchronous preparation. The callbacks record the
 * video size, start playback once prepared, and forward each event to listeners held through weak
 * references. Some settings live on the manager and are applied to the next player built, while
 * getters and a few setters touch the player directly on the calling thread. MSG_DESTROY releases
 * the player, quits the thread and sets released, after which sendMessage drops commands.
 */
package com.evmeto.sdk.player;

import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYTimeCostUtils;
import com.evmeto.sdk.player.listener.MediaPlayerExtListener;
import com.evmeto.sdk.player.listener.MediaPlayerListener;
import com.orhanobut.logger.MasterLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.PlayerQoS;
import tv.douyu.misc.helper.SpHelper;

/**
 * 这个Manger继承IMediaPlayer的监听，目的是要获取播放器的状态，以及接口返回的状态以供监听
 * 如果底层ijkplayer返回状态有以下监听没有覆盖的，请重写监听
 */

public class MediaPlayerManager implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnInfoListener,
        IjkMediaPlayer.OnInfoExtListener {
    /**
     * Thread name base and log tag. In non-debug builds the constructor appends hashCode, so each
     * manager's thread gets a distinct name.
     */
    public static String tag = "MediaPlayerManager";

    /**
     * Command codes read by MediaHandler.handleMessage. Each command method obtains a Message with
     * one of these and puts its single argument, if any, in obj. The handler casts obj back to the
     * type used at that case, so the sender and the case must agree on it.
     */
    public static final int MSG_PREPARE = 0;
    public static final int MSG_SET_DISPLAY = 1;
    public static final int MSG_START = 2;
    public static final int MSG_PAUSE = 3;
    public static final int MSG_STOP = 4;
    public static final int MSG_RELEASE = 5;
    public static final int MSG_CAPTURE_CACHE = 6;
    public static final int MSG_SET_MUTE = 7;
    public static final int MSG_DISABLE_PRE_READ_ON_PAUSE = 8;
    public static final int MSG_PRELOAD = 9;
    public static final int MSG_RELOAD_URL = 10;
    public static final int MSG_SET_SURFACE = 11;
    public static final int MSG_CHANGE_VIDEO_INDEX = 12;
    public static final int MSG_SET_PLAYBACK_RATE = 13;
    /**
     * Negative, so it cannot collide with the command codes 0 to 13. release2 sends it, and the
     * handler then tears down the player, the message queue and the thread together.
     */
    public static final int MSG_DESTROY = -1;

    /**
     * Header keys that applyParams recognises in MediaParams.headers; any other key is ignored.
     * enabledValue is the exact string accel-cache must equal to take effect, and it is also the
     * value written for piece_reconnect.
     */
    public static final String lastPlaytimeKey = "last_playtime";
    public static final String accelCacheKey = "accel-cache";
    public static final String enabledValue = "1";
    public static final String cacheFilenameKey = "cache_filename";
    public static final String highBitrateKey = "high-bitrate";
    public static final String pieceReconnectKey = "piece_reconnect";


    /**
     * Current native player. It is created and replaced on the handler thread by MSG_PREPARE and
     * MSG_PRELOAD, and set to null by stop, release and destroy. The getters and direct setters
     * read it from the calling thread, which is why each of them checks it for null before use.
     */
    public IjkMediaPlayer player;
    /**
     * Started in the constructor and quit only by MSG_DESTROY. Its looper backs handler, so every
     * queued command runs serially on this one thread.
     */
    public HandlerThread handlerThread;
    public MediaHandler handler;
    /**
     * Passed to each PatchProxy.proxy call at the top of the methods. Whenever the proxy reports
     * isSupport, the method returns the proxy's result and its own body does not run.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Handed to setStdTime on every player built by prepare or preload.
     */
    public long stdTime;
    /**
     * Reset to 0 at each prepare, then filled from the player's getters in onPrepared and
     * onVideoSizeChanged.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int videoIndex = -1;
    public int retryCount;
    /**
     * Set by enableCaptureCache2 and reapplied to each newly prepared player. MSG_STOP clears it,
     * so capture does not carry over past a stop.
     */
    public boolean captureCacheEnabled;
    /**
     * Kept across players: setLooping2 sets it and MSG_PREPARE copies it onto each new player.
     */
    public boolean looping = false;
    /**
     * One-shot: applyParams consumes it for the next prepare and resets it to false.
     */
    public boolean advTimeStamp;
    /**
     * One-shot like advTimeStamp: applyParams writes it as probe-display-window and then clears
     * it.
     */
    public boolean displayWindowProbe;

    /**
     * Created lazily by scheduleDebugError and reused afterwards. It is posted on handler, so
     * stop2 and MSG_DESTROY can cancel it.
     */
    public DebugRunnable debugRunnable;
    /**
     * Field initialisers run before the constructor body, so this is already set when the
     * constructor picks the thread name.
     */
    public boolean debugMode = DYEnvConfig.isDebug;

    /**
     * Written only on the handler thread, and read by sendMessage on caller threads.
     */
    public boolean released;

    /**
     * Listeners are held weakly, so the caller must keep its own strong reference. Once a listener
     * is collected, callbacks are silently not forwarded.
     */
    public WeakReference<MediaPlayerListener> listenerRef;
    public WeakReference<MediaPlayerExtListener> extListenerRef;

    /**
     * Builds a new manager on each call unless the patch proxy returns one. Every call therefore
     * starts another handler thread rather than handing back a shared instance.
     */
    public static MediaPlayerManager getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2784, new Class[0], MediaPlayerManager.class);
        if (patchProxyResult.isSupport) {
            return (MediaPlayerManager) patchProxyResult.result;
        }
        return new MediaPlayerManager();
    }

    /**
     * Starts the command thread and binds MediaHandler to its looper before returning, so commands
     * can be queued right after construction. In debug mode every manager names its thread with
     * the plain tag, which is the name logThreadCount counts.
     */
    public MediaPlayerManager() {
        if (debugMode) {
            handlerThread = new HandlerThread(tag);
        } else {
            handlerThread = new HandlerThread(tag + hashCode());
        }

        handlerThread.start();
        handler = new MediaHandler(handlerThread.getLooper());
        captureCacheEnabled = false;
    }

    // 弱引用
    private MediaPlayerListener getListener() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2810, new Class[0], MediaPlayerListener.class);
        if (patchProxyResult.isSupport) {
            return (MediaPlayerListener) patchProxyResult.result;
        }
        return listenerRef != null ? listenerRef.get() : null;
    }

    private MediaPlayerExtListener getExtListener() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2812, new Class[0], MediaPlayerExtListener.class);
        if (patchProxyResult.isSupport) {
            return (MediaPlayerExtListener) patchProxyResult.result;
        }
        return extListenerRef != null ? extListenerRef.get() : null;
    }

    /**
     * Common path for queued commands: once released is true, the message is dropped instead of
     * being posted to a looper that has quit. prepare and seekTo post to handler themselves and do
     * not pass through this check.
     */
    private void sendMessage(Message message) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 2799, new Class[]{Message.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        if (released) {
            return;
        }
        handler.sendMessage(message);
    }

    /**
     * Counts live threads named exactly tag and logs the total. Only debug-mode managers use that
     * exact name, because non-debug threads carry a hashCode suffix and are not counted. For
     * example, three debug managers alive give a count of 3.
     */
    private void logThreadCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2785, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        int count = 0;
        for (Thread thread : threads) {
            if (TextUtils.equals(thread.getName(), tag)) {
                ++count;
            }
        }
        MasterLog.logErrorWithTag(tag,
                "Singlee MediaPlayerManager HandleThread count: " + count);
    }

    public boolean hasPlayer() {
        return player != null;
    }

    /**
     * The names DYMediaPlayer calls; each does the call named in its comment.
     */
    public boolean skipFrames;
    public int bufferSizeKB;

    /** prepare(params), then the player's volume as params.silent asks. */
    public void open(MediaParams params) {
        // prepare and setMute2 queue on the same handler, so the mute runs after MSG_PREPARE has
        // built the new player. Muting first would hit the old player or none at all.
        prepare(params);
        if (params != null && params.silent) {
            setMute2(true);
        }
    }

    /** prepare with the url, starting at position (ms). */
    public void openAt(String url, long position) {
        MediaParams params = new MediaParams.Builder().setUrl(url).build();
        // The position travels as a header. applyParams parses last_playtime and writes it as the
        // start_time format option only when it is above 0. For example, openAt(url, 30000) puts
        // "30000" and starts at 30000, while a position of 0 sets no start_time.
        params.headers = new HashMap<>();
        params.headers.put(lastPlaytimeKey, String.valueOf(position));
        prepare(params);
    }

    /** setSurface2 */
    public void setSurface(Surface surface) {
        setSurface2(surface);
    }

    /** setDisplay2 */
    public void setDisplay(SurfaceHolder sh) {
        setDisplay2(sh);
    }

    /** setMute2 */
    public void setSilent(boolean silent) {
        setMute2(silent);
    }

    /** setPlaybackRate2 */
    public void setSpeed(float speed) {
        setPlaybackRate2(speed);
    }

    /** Recorded; frames are always dropped when late ("framedrop" option). */
    public void setSkipFrames(boolean skip) {
        this.skipFrames = skip;
    }

    /** Recorded; the buffer limit is set per prepare ("max-buffer-duration"). */
    public void setBufferSize(int sizeKB) {
        this.bufferSizeKB = sizeKB;
    }

    /** getPlayableDuration: how far (ms) the stream is buffered. */
    public long getBufferPosition() {
        return getPlayableDuration();
    }

    /**
     * A null surface clears the output. A non-null one is applied only if it is still valid when
     * the handler reaches it.
     */
    public void setSurface2(Surface surface) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{surface}, this, patchRedirect, false, 2795, new Class[]{Surface.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        Message message = handler.obtainMessage(MSG_SET_SURFACE);
        message.obj = surface;
        sendMessage(message);
    }

    /**
     * Unlike the surface path, a non-null holder is passed on without any validity check.
     */
    public void setDisplay2(SurfaceHolder sh) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{sh}, this, patchRedirect, false, 2796, new Class[]{SurfaceHolder.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        Message message = handler.obtainMessage(MSG_SET_DISPLAY);
        message.obj = sh;
        sendMessage(message);
    }

    /**
     * The time-cost mark is taken on the caller's thread. The queued MSG_START does nothing if no
     * player exists yet.
     */
    public void start2() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2790, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        DYTimeCostUtils.mark("call player start");
        Message message = handler.obtainMessage(MSG_START);
        sendMessage(message);
    }

    /**
     * Cancels a pending autoStopTask first, so stopping during a preload also removes its
     * scheduled teardown. MSG_STOP then releases the player entirely, and a new prepare is needed
     * to play again. In debug mode it also cancels a scheduled fake error.
     */
    public void stop2() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2793, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        handler.removeCallbacks(autoStopTask);
        Message message = handler.obtainMessage(MSG_STOP);
        sendMessage(message);
        if (debugMode && debugRunnable != null) {
            handler.removeCallbacks(debugRunnable);
        }
    }

    /**
     * MSG_PAUSE pauses only while the player reports it is playing; otherwise it does nothing.
     */
    public void pause3() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2791, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        Message message = handler.obtainMessage(MSG_PAUSE);
        sendMessage(message);
    }

    /**
     * Sends MSG_DESTROY rather than MSG_RELEASE, so this ends the whole manager, not just the
     * player. After it runs, released is set and no further commands are accepted.
     */
    public void release2() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2794, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        Message message = handler.obtainMessage(MSG_DESTROY);
        sendMessage(message);
    }

    /**
     * The directory string is passed as-is to player.captureCache. With no player, the message is
     * consumed without effect.
     */
    public void captureCache2(String cacheDir) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{cacheDir}, this, patchRedirect, false, 2797, new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        Message message = handler.obtainMessage(MSG_CAPTURE_CACHE);
        message.obj = cacheDir;
        sendMessage(message);
    }

    /**
     * Applies only to the current player; the mute state is not stored. A player built later by
     * prepare does not inherit it, which is why open calls this after prepare.
     */
    public void setMute2(boolean mute) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2798, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        Message message = handler.obtainMessage(MSG_SET_MUTE);
        message.obj = mute;
        sendMessage(message);
    }

    /**
     * Runs on the calling thread, not through the handler, and detaches the display from the
     * current player immediately.
     */
    public void clearSurface() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2800, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        if (player != null) {
            StepLog.logMessage(tag, "clearSurface");
            player.setDisplay(null);
        }
    }

    /**
     * Applies to the current player only and is not remembered for players built later.
     */
    public void disablePreReadOnPause2(boolean disable) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(disable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2792, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        Message message = handler.obtainMessage(MSG_DISABLE_PRE_READ_ON_PAUSE);
        message.obj = disable;
        sendMessage(message);
    }

    /**
     * A null url is ignored. MSG_PRELOAD replaces the current player with one that plays this url
     * with no display and no callbacks, then hands off to autoStopTask.
     */
    public void preload(String preUrl) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{preUrl}, this, patchRedirect, false, 2786, new Class[]{String.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }

        if (preUrl == null) return;
        Message message = handler.obtainMessage(MSG_PRELOAD);
        message.obj = preUrl;
        sendMessage(message);
    }

    /**
     * Switches the current player to url at position (ms) without building a new player. Null urls
     * are ignored, and nothing happens if no player exists.
     */
    public void reloadUrl2(String url, long position) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{url, new Long(position)}, this, patchRedirect, false, 2787, new Class[]{String.class, Long.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        if (url == null) return;
        Message message = handler.obtainMessage(MSG_RELOAD_URL);
        ReloadParams params = new ReloadParams();
        params.url = url;
        params.position = position;
        message.obj = params;
        sendMessage(message);
    }

    /**
     * Forwarded only to an existing player and not remembered for the next prepare.
     */
    public void changeVideoIndex2(int index) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(index)}, this, patchRedirect, false, 2788, new Class[]{Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        Message message = handler.obtainMessage(MSG_CHANGE_VIDEO_INDEX);
        message.obj = index;
        sendMessage(message);
    }

    /**
     * The handler also rescales the buffer limit from the rate. For example, rate 1.5 sets
     * max-buffer-duration 15, rate 2.0 sets 20, and any rate below 1 sets 10.
     */
    public void setPlaybackRate2(float rate) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Float(rate)}, this, patchRedirect, false, 2806, new Class[]{Float.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        Message message = handler.obtainMessage(MSG_SET_PLAYBACK_RATE);
        message.obj = rate;
        sendMessage(message);
    }

    /**
     * A null params is ignored. On the handler thread the old player is released before the new
     * one is built, so each prepare starts from a fresh player.
     */
    public void prepare(MediaParams mediaParams) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mediaParams}, this, patchRedirect, false, 2789, new Class[]{MediaParams.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        if (mediaParams == null) return;
        Message message = handler.obtainMessage(MSG_PREPARE);
        message.obj = mediaParams;
        handler.sendMessage(message);
    }

    /**
     * Stores the flag for future players and, if a player exists, applies it at once from the
     * calling thread.
     */
    public void setLooping2(boolean looping) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2801, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /**
     * Stays enabled for every later prepare until MSG_STOP clears it.
     */
    public void enableCaptureCache2() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2802, new Class[0], Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        captureCacheEnabled = true;
        if (player != null) {
            player.enableCaptureCache();
        }
    }

    /**
     * Affects only the next prepare: applyParams turns it into the probe-display-window option and
     * then clears it.
     */
    public void enableDisplayWindowProbe() {
        displayWindowProbe = true;
    }

    /**
     * Passing true enables the feature on the current player now and, through adv-set-timestamp,
     * on the next prepared one. Passing false only clears the pending flag and leaves the current
     * player as it is.
     */
    public void enableAdvTimeStamp(boolean isShowADv) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(isShowADv ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2823, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        advTimeStamp = isShowADv;
        if (isShowADv && player != null) {
            player.enableAdvTimeStamp();
        }
    }

    /**
     * These getters read the player on the caller's thread and return null, 0 or false when there
     * is no player.
     */
    public PlayerQoS getCurrentPlayerQoS() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2821, new Class[0], PlayerQoS.class);
        if (patchProxyResult.isSupport) {
            return (PlayerQoS) patchProxyResult.result;
        }
        return player != null ? player.getCurrentPlayerQoS() : null;
    }

    public long getCurrentPosition() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2805, new Class[0], Long.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Long) patchProxyResult.result).longValue();
        }
        return player != null ? player.getCurrentPosition() : 0L;
    }

    public long getDuration() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2804, new Class[0], Long.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Long) patchProxyResult.result).longValue();
        }
        return player != null ? player.getDuration() : 0L;
    }

    public long getPlayableDuration() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2808, new Class[0], Long.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Long) patchProxyResult.result).longValue();
        }
        return player != null ? player.getPlayableDuration() : 0L;
    }

    public boolean isPlaying2() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2803, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return player != null && player.isPlaying();
    }

    /**
     * Without a player it returns a new empty map, so this path never yields null.
     */
    public HashMap<String, Integer> getUserDBs() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2822, new Class[0], HashMap.class);
        if (patchProxyResult.isSupport) {
            return (HashMap) patchProxyResult.result;
        }
        return player != null ? player.getUserDBs() : new HashMap<String, Integer>();
    }

    /**
     * Each call replaces the previous reference; passing null stops forwarding.
     */
    public void setExtListener(MediaPlayerExtListener listener) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 2811, new Class[]{MediaPlayerExtListener.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        extListenerRef = new WeakReference<>(listener);
    }

    public void setListener(MediaPlayerListener listener) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 2809, new Class[]{MediaPlayerListener.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Posted as a Runnable, so the seek runs after any commands already queued, such as a pending
     * prepare. It bypasses sendMessage and its released check. If no player exists when it runs,
     * it does nothing.
     */
    public void seekTo(long msec) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(msec)}, this, patchRedirect, false, 2807, new Class[]{Long.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        final long pos = msec;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.seekTo(pos);
                }
            }
        });
    }

    /**
     * MSG_PRELOAD schedules this 1.5 s after the preload player starts. stop2 queues MSG_STOP,
     * which releases that player, and release2 queues MSG_DESTROY, so the manager shuts down too.
     * A MSG_PREPARE or stop2 that runs first removes it.
     */
    public Runnable autoStopTask = new Runnable() {
        public static PatchRedirect b;

        @Override
        public void run() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, b, false, 2712, new Class[0], Void.TYPE);
            if (patchProxyResult.isSupport) {
                return;
            }
            stop2();
            release2();
        }
    };

    /**
     * Because applyParams sets start-on-prepared to 0, playback begins here with start(), before
     * the listener is told. The size is read after start, so a listener can already use videoWidth
     * and videoHeight. In debug mode a fake error may be scheduled 3 s later.
     */
    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mediaPlayer}, this, patchRedirect, false, 2813, new Class[]{IMediaPlayer.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        if (debugMode) {
            scheduleDebugError(mediaPlayer);
        }
        mediaPlayer.start();
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        MediaPlayerListener listener = getListener();
        if (listener != null) {
            listener.onPrepared(mediaPlayer);
        }
    }

    /**
     * Forwards completion only while the weakly held listener is still reachable.
     */
    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mediaPlayer}, this, patchRedirect, false, 2814, new Class[]{IMediaPlayer.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        MediaPlayerListener listener = getListener();
        if (listener != null) {
            listener.onCompletion(mediaPlayer);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mediaPlayer, new Integer(percent)}, this, patchRedirect, false, 2815, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        MediaPlayerListener listener = getListener();
        if (listener != null) {
            listener.onBufferingUpdate(mediaPlayer, percent);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mediaPlayer) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mediaPlayer}, this, patchRedirect, false, 2816, new Class[]{IMediaPlayer.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        MediaPlayerListener listener = getListener();
        if (listener != null) {
            listener.onSeekComplete(mediaPlayer);
        }
    }

    /**
     * Returns true after forwarding, whether or not a listener is present. MSG_PREPARE also calls
     * this directly, with what 1 and extra 0, when player setup throws.
     */
    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, patchRedirect, false, 2817, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        MediaPlayerListener listener = getListener();
        if (listener != null) {
            listener.onError(mediaPlayer, what, extra);
        }
        return true;
    }

    /**
     * Stores the size from the player's getters rather than from the width and height arguments.
     * It then forwards the original arguments, including the sample aspect ratio, unchanged.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height, int sar_num, int sar_den) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mediaPlayer, new Integer(width), new Integer(height), new Integer(sar_num), new Integer(sar_den)}, this, patchRedirect, false, 2819, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        MediaPlayerListener listener = getListener();
        if (listener != null) {
            listener.onVideoSizeChanged(mediaPlayer, width, height, sar_num, sar_den);
        }
    }

    /**
     * Returns false after forwarding, unlike onError and onInfoExt, which return true.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, patchRedirect, false, 2818, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        MediaPlayerListener listener = getListener();
        if (listener != null) {
            listener.onInfo(mp, what, extra);
        }
        return false;
    }

    /**
     * Routed to the separate extended listener rather than the main one, and returns true after
     * forwarding.
     */
    @Override
    public boolean onInfoExt(IjkMediaPlayer mediaPlayer, int what, Object extra) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mediaPlayer, new Integer(what), extra}, this, patchRedirect, false, 2820, new Class[]{IjkMediaPlayer.class, Integer.TYPE, Object.class}, Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        MediaPlayerExtListener extListener = getExtListener();
        if (extListener != null) {
            extListener.onInfoExt(mediaPlayer, what, extra);
        }
        return true;
    }

    /**
     * Reads the debug switches from the DebugSp preferences on each prepare. With the switch on
     * and a non-zero code, it reuses or creates debugRunnable, points it at the new player,
     * cancels any earlier posting and posts it 3 s later, so at most one fake error is pending.
     * With the switch off, any pending one is cancelled and dropped. With the switch on but a code
     * of 0, nothing changes.
     */
    private void scheduleDebugError(IMediaPlayer mediaPlayer) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{mediaPlayer}, this, patchRedirect, false, 2824, new Class[]{IMediaPlayer.class}, Void.TYPE);
        if (patchProxyResult.isSupport) {
            return;
        }
        SpHelper spHelper = new SpHelper("DebugSp");
        boolean open = spHelper.getBoolean("player_error_switch", false);
        if (open) {
            int code = spHelper.getInt("player_error_code", 0);
            if (code == 0) return;
            if (debugRunnable == null) {
                debugRunnable = new DebugRunnable(mediaPlayer);
            }
            debugRunnable.player = mediaPlayer;
            handler.removeCallbacks(debugRunnable);
            debugRunnable.setErrorCode(code);
            handler.postDelayed(debugRunnable, 3 * 1000);
        } else if (debugRunnable != null) {
            handler.removeCallbacks(debugRunnable);
            debugRunnable = null;
        }
    }

    /**
     * Runs every queued command on handlerThread. As an inner class it reads and replaces the
     * manager's player field directly. Its private constructor means only the manager builds it.
     */
    public class MediaHandler extends Handler {
        public static PatchRedirect b;

        private MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{msg}, this, b, false, 2750, new Class[]{Message.class}, Void.TYPE);
            if (patchProxyResult.isSupport) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // Clears every pending message and runnable, including autoStopTask and the debug
                // error, releases the player, then quits the looper. released then makes sendMessage drop later
                // commands instead of posting them to a thread that no longer runs.
                case MSG_DESTROY: {
                    StepLog.logMessage(tag, "destroy--- " + this);
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    if (handlerThread != null) {
                        handlerThread.quit();
                    }
                    released = true;
                    break;
                }
                // The steps must stay in this order: cancel a pending preload teardown, reset the
                // recorded size, release the old player, then build and configure the new one.
                // applyParams must run before setDataSource and prepareAsync so that its options
                // apply to this load. Any exception, including from setDataSource, is reported
                // through onError.
                case MSG_PREPARE:
                    try {
                        StepLog.logMessage(tag, "prepare--- " + this);
                        handler.removeCallbacks(autoStopTask);
                        videoWidth = 0;
                        videoHeight = 0;
                        if (null != player) {
                            player.release();
                            player = null;
                        }
                        MediaParams params = (MediaParams) msg.obj;
                        long time = System.currentTimeMillis();
                        player = new IjkMediaPlayer();
                        StepLog.logMessage("miaokai", "播放器初始化耗时====>   " +(System.currentTimeMillis() - time));
                        applyParams(params);
                        // stdTime and looping carry over from the manager into every new player.
                        player.setStdTime(stdTime);
                        player.setLooping(looping);
                        player.setWakeMode(DYEnvConfig.application, PowerManager.PARTIAL_WAKE_LOCK);
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setDataSource(params.url);
                        // Registering this manager for every callback is what routes player events
                        // to the listeners. The preload player gets none of these calls and
                        // reports nothing.
                        player.setOnPreparedListener(MediaPlayerManager.this);
                        player.setOnCompletionListener(MediaPlayerManager.this);
                        player.setOnBufferingUpdateListener(MediaPlayerManager.this);
                        player.setScreenOnWhilePlaying(true);
                        player.setOnSeekCompleteListener(MediaPlayerManager.this);
                        player.setOnErrorListener(MediaPlayerManager.this);
                        player.setOnInfoListener(MediaPlayerManager.this);
                        player.setOnVideoSizeChangedListener(MediaPlayerManager.this);
                        player.setOnInfoExtListener(MediaPlayerManager.this);
                        player.prepareAsync();

                        if (captureCacheEnabled) {
                            player.enableCaptureCache();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MediaPlayerManager.this.onError(player, 1, 0);
                    }

                    break;

                // Null clears the surface. A surface that is no longer valid is skipped without a
                // log, so whatever output was attached before stays attached.
                case MSG_SET_SURFACE:
                    if (player != null) {
                        Object surface = msg.obj;
                        if (surface == null) {
                            StepLog.logMessage(tag, "set surface null--- " + this);
                            player.setSurface(null);
                        } else {
                            Surface surface1 = (Surface) surface;
                            if (surface1.isValid()) {
                                StepLog.logMessage(tag, "set surface :" + surface);
                                player.setSurface(surface1);
                            }
                        }
                    }
                    break;
                case MSG_SET_DISPLAY:
                    if (player != null) {
                        Object displayObj = msg.obj;
                        if (displayObj == null) {
                            StepLog.logMessage(tag, "set setDisplay null");
                            player.setDisplay(null);
                        } else {
                            SurfaceHolder sh = (SurfaceHolder) displayObj;
                            StepLog.logMessage(tag, "set setDisplay :" + sh);
                            player.setDisplay(sh);
                        }
                    }
                    break;

                case MSG_START:
                    if (player != null) {
                        StepLog.logMessage(tag, "start--- " + this);
                        player.start();
                    }
                    break;

                case MSG_PAUSE:
                    if (player != null && player.isPlaying()) {
                        StepLog.logMessage(tag, "pause--- " + this);
                        player.pause();
                    }
                    break;

                // Detaches the display, stops and releases the player. Unlike MSG_RELEASE there is
                // no reset, and captureCacheEnabled is cleared here.
                case MSG_STOP:
                    if (player != null) {
                        StepLog.logMessage(tag, "stop--- " + this);
                        player.setDisplay(null);
                        player.stop();
                        player.release();
                        player = null;
                        captureCacheEnabled = false;
                    }
                    break;

                // Resets, then releases the player. Unlike MSG_STOP, it leaves captureCacheEnabled
                // set and the manager running.
                case MSG_RELEASE:
                    if (player != null) {
                        StepLog.logMessage(tag, "release--- " + this);
                        player.reset();
                        player.release();
                        player = null;
                    }
                    break;

                case MSG_CAPTURE_CACHE:
                    String cacheDir = (String) msg.obj;
                    if (player != null) {
                        player.captureCache(cacheDir);
                    }
                    break;

                case MSG_SET_MUTE:
                    // Unboxing cast: the sender must put a Boolean in obj, or this cast throws on
                    // the handler thread.
                    boolean mute = (boolean) msg.obj;
                    if (player != null) {
                        player.setMute(mute);
                    }
                    break;

                case MSG_DISABLE_PRE_READ_ON_PAUSE:
                    if (player != null) {
                        player.disablePreReadOnPause((Boolean) msg.obj);
                    }
                    break;
                // Builds a player with no listeners, no display and none of the applyParams
                // options, only mediacodec decoding, and starts it right after prepareAsync. If
                // setDataSource throws IOException, the new player stays assigned but is never
                // prepared. The stop scheduled below is skipped only if a prepare or stop2 removes
                // autoStopTask first.
                case MSG_PRELOAD:
                    StepLog.logMessage(tag, "preload--- " + this);
                    if (null != player) {
                        player.release();
                        player = null;
                    }

                    player = new IjkMediaPlayer();
                    String preUrl = (String) msg.obj;
                    try {
                        player.setStdTime(stdTime);
                        player.setLogEnabled(true);
                        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                        player.setDataSource(preUrl);
                        player.setDisplay(null);
                        player.prepareAsync();
                        player.start();
                        // stop and release the preloading player shortly after it starts
                        handler.postDelayed(autoStopTask, 1500);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_RELOAD_URL:
                    ReloadParams rp = (ReloadParams) msg.obj;
                    if (null != player) {
                        player.reloadUrl(rp.url, rp.position);
                    }
                    break;

                case MSG_CHANGE_VIDEO_INDEX:
                    int index = (int) msg.obj;
                    if (null != player) {
                        player.changeVideoIndex(index);
                    }
                    break;

                // At or above 1, max-buffer-duration becomes (long)(rate*10), so 1.25 gives 12
                // after truncation. Below 1 it returns to 10, the value applyParams sets.
                case MSG_SET_PLAYBACK_RATE:
                    float rate = (float) msg.obj;
                    if (null != player) {
                        player.setPlaybackRate(rate);
                        if (rate >= 1) {
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-duration", (long) (rate * 10));
                        } else {
                            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-duration", 10);
                        }
                    }
                    break;
            }
        }

        /**
         * Writes options onto the player built just before, so it must run before setDataSource.
         * The params flags map to options exactly as written here: mute to audio-only-media, loop
         * to high-bitrate, keepScreenOn to the mediacodec group, hwDecode to piece_reconnect, and
         * bufferMs to select_video_index. Fixed options follow, then the recognised header
         * entries.
         */
        private void applyParams(MediaParams params) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{params}, this, b, false, 2751, new Class[]{MediaParams.class}, Void.TYPE);
            if (patchProxyResult.isSupport) {
                return;
            }
            if (advTimeStamp) {
                advTimeStamp = false;
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "adv-set-timestamp", 1);
            }
            // audio-only-media is written on every prepare, 0 when mute is false and 1 when it is
            // true.
            if (!params.mute) {
                StepLog.logMessage(tag, "MediaPlayerManager 视频播放");
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-only-media", (long) 0);
            } else {
                StepLog.logMessage(tag, "MediaPlayerManager 音频播放");
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-only-media", (long) 1);
            }
            if (params.loop) {
                StepLog.logMessage(tag, "set hight bitrate true");
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, highBitrateKey, 1);
            } else {
                StepLog.logMessage(tag, "set hight bitrate false");
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, highBitrateKey, 0);
            }

            // diff_line is written, as 0, only when autoPlay is false; otherwise the player's own
            // default stands.
            if (!params.autoPlay) {
                MasterLog.logInfoWithTag(tag, "MediaPlayerManager diff_line : 0");
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "diff_line", 0);
            }
            if (!TextUtils.isEmpty(params.lineId)) {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "tmp_cache_dir", params.lineId);
            }
            // keepScreenOn turns on mediacodec and mediacodec-hevc and turns off
            // mediacodec-auto-rotate. Otherwise both codec options are set to 0 and auto-rotate is
            // not written.
            if (params.keepScreenOn) {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
            } else {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0);
            }
            if (params.fastPlay) {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "auto-fast-play", 1);
            }
            // A speed of exactly 1.0 skips the call, and any other speed is applied before
            // preparation. The max-buffer-duration below stays at 10 regardless of speed; only
            // MSG_SET_PLAYBACK_RATE scales it.
            if (params.speed != 1.0f) {
                player.setPlaybackRate(params.speed);
            }
            if (params.hwDecode) {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, pieceReconnectKey, enabledValue);
            }
            // A bufferMs of 0 means select_video_index is not written.
            if (params.bufferMs != 0) {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "select_video_index", params.bufferMs);
            }

            // Fixed options written on every prepare. framedrop 1 allows late frames to be
            // dropped. start-on-prepared 0 keeps the player from starting by itself, leaving that
            // to onPrepared.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size", 10);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-duration", 10);
            // Consumed here and reset straight after, so the probe applies only to this prepare.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "probe-display-window", displayWindowProbe ? 1 : 0);
            displayWindowProbe = false;
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            // Headers are matched by exact key, and unrecognised keys are ignored.
            if (null != params.headers) {
                Iterator<String> it = params.headers.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = params.headers.get(key);
                    switch (key) {
                        // A non-numeric value is caught and leaves lastPos at 0, and a value of 0
                        // or below sets nothing. For example, "45000" sets start_time 45000, while
                        // "abc" sets none.
                        case lastPlaytimeKey:
                            long lastPos = 0;
                            try {
                                lastPos = Long.parseLong(value);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (lastPos > 0) {
                                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "start_time", lastPos);
                            }
                            break;
                        // Null or empty filenames are skipped.
                        case cacheFilenameKey:
                            if (!TextUtils.isEmpty(value)) {
                                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, cacheFilenameKey, value);
                            }
                            break;
                        // Only the exact string "1" enables accel-cache; values such as "true"
                        // leave it unset.
                        case accelCacheKey:
                            if (enabledValue.equals(value)) {
                                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, accelCacheKey, 1);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Carries url and position together in a single Message obj for MSG_RELOAD_URL. The private
     * constructor means only the enclosing manager creates it.
     */
    public static class ReloadParams {
        public static PatchRedirect patchRedirect;
        public String url;
        public long position;

        private ReloadParams() {
        }
    }

    /**
     * Debug-only fake error. When run on the handler thread, it sends onError to the current
     * listener with a fixed what value and the configured code, without involving the player.
     * scheduleDebugError updates the player field, so the reported player is the most recently
     * prepared one.
     */
    public class DebugRunnable implements Runnable {
        public static PatchRedirect d;
        public IMediaPlayer player;
        public int errorCode;

        public DebugRunnable(IMediaPlayer mp) {
            this.player = mp;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public void run() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, d, false, 2743, new Class[0], Void.TYPE);
            if (patchProxyResult.isSupport) {
                return;
            }
            MediaPlayerListener listener = getListener();
            if (listener != null) {
                listener.onError(player, -10000, errorCode);
            }
        }
    }

}
