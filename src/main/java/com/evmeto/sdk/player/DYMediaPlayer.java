/*
 * A player with no UI that tracks its own actual state (playState) and requested state
 * (targetState) and hands opens, surfaces and transport calls to the MediaPlayerManager obtained
 * in its constructor. The constructor registers the new player as that manager's listener and ext
 * listener. Manager callbacks update state, the buffering flag and the video size, then go through
 * the dispatch methods to one outer listener; onInfoExt routes each code to its own entry in
 * infoListeners. A static map keeps one instance per non-default PlayerType. When an open is asked
 * for with a null path, the surface setters later retry it with the stored dataSource.
 */
package com.evmeto.sdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.wifi.WifiManager;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.player.listener.MediaPlayerExtListener;
import com.evmeto.sdk.player.listener.MediaPlayerListener;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.PlayerQoS;

/**
 * DYMediaPlayer是播放器，无UI，只涉及播放
 */
public class DYMediaPlayer implements MediaPlayerListener, MediaPlayerExtListener {

    /**
     * Used both as the log tag and as the tag of the Wi-Fi lock.
     */
    public static final String TAG = "DYMediaPlayer";
    public static PatchRedirect patchRedirect232;
    /**
     * Last path given to openAudio, openVideo or openVideoAt; the surface setters reopen it when
     * an open is pending, and stopPlayback clears it.
     */
    public String dataSource;
    /**
     * Only read by openVideo when it builds MediaParams, so a change takes effect on the next
     * open.
     */
    public boolean hardwareDecode = true;
    public boolean startOnPrepare = true;
    /**
     * Sent with each openVideo and applied at once by setSpeed when a player exists; stopPlayback
     * resets it to 1.
     */
    public float speed = 1.0f;
    public boolean mute;
    public boolean silent;
    public boolean looping;
    /**
     * Besides giving the display size at open, a width of exactly 1 makes isSizeLocked return
     * true.
     */
    public int displayWidth;
    public int displayHeight;
    public int videoWidth;
    public int videoHeight;
    public int aspectMode;
    public boolean destroyed;
    public String userAgent;
    /**
     * Keeps a seek asked for while not in playback state; seekTo sets it back to 0 once a seek is
     * sent to the manager.
     */
    public long seekPosition;

    /**
     * Holds one of the STATE_ constants; targetState records what the caller last asked for, which
     * can run ahead of playState.
     */
    public int playState = 0;
    public int targetState = 0;            //目标状态
    /**
     * Holds the value last computed by getDuration, or -1 when there was no playable media;
     * stopPlayback resets it to -1.
     */
    public long lastPosition;
    //仅音频
    public boolean audioOnly;
    public boolean buffering;
    /**
     * Set by setPendingStart, passed to MediaParams on the next openVideo, and cleared by
     * stopPlayback.
     */
    public boolean pendingStart;
    /**
     * Set when openVideo starts; onPrepared logs the elapsed time, e.g. an open at 1000 ms that is
     * prepared at 1350 ms logs 350.
     */
    public long openStartTime;
    /**
     * openVideo attaches surface when it is set and falls back to this holder only when surface is
     * null.
     */
    public SurfaceHolder surfaceHolder;

    public Surface surface;
    public SurfaceTexture surfaceTexture;

    /**
     * Maps an ext-info code to the one listener that onInfoExt calls for it; destroy clears and
     * drops it.
     */
    public SparseArray<OnInfoExtListener> infoListeners;

    /**
     * STATE_ERROR, STATE_IDLE and STATE_PREPARING are the states in which isInPlaybackState is
     * false.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;        //空闲
    public static final int STATE_PREPARING = 1;    //准备中
    public static final int STATE_PREPARED = 2;     //准备完成
    public static final int STATE_STARTED = 3;       //播放开始
    public static final int STATE_PAUSED = 4;       //暂停
    public static final int STATE_COMPLETED = 5;     //结束
    /**
     * Used as targetState when an open is called with a null path; setDisplay, setSurface and
     * setSurfaceTexture then call openVideo(dataSource) instead of just attaching the surface.
     */
    public static final int STATE_PENDING_OPEN = 6;    //等待打开

    public MediaPlayerListener listener;
    public MediaPlayerManager playerManager;
    public PlayerType playerType;

    /**
     * Keyed by PlayerType; the constructor adds non-default players and destroy removes the entry
     * for its type.
     */
    public static Map<PlayerType,DYMediaPlayer> playersByType = new HashMap<>();

    public WifiManager.WifiLock wifiLock;

    /**
     * Setting the field to null after release lets acquireWifiLock create a fresh lock later.
     */
    private void releaseWifiLock() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect232, false, 2861, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
    }

    /**
     * Does nothing if a lock is already held; if the Wi-Fi service cannot be obtained, no lock is
     * taken and the field stays null.
     */
    private void acquireWifiLock() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect232, false, 2860, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (wifiLock == null) {
            WifiManager wifimanager = (WifiManager)DYEnvConfig.application.getSystemService(Context.WIFI_SERVICE);
            if (wifimanager != null) {
                wifiLock = wifimanager.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
                wifiLock.acquire();
            }
        }
    }

    /**
     * Returns the player registered for the type, or builds one; building a non-default player
     * registers it, but a default player is never put in the map, so each call for PLAYER_DEFAULT
     * builds a new instance.
     */
    public static DYMediaPlayer obtain(PlayerType playerType){
        PatchRedirect patchRedirect = patchRedirect232;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{playerType}, null, patchRedirect, true, 2856, new Class[]{PlayerType.class}, DYMediaPlayer.class);
        if (result.isSupport) {
            return (DYMediaPlayer) result.result;
        }
        DYMediaPlayer mediaPlayer = playersByType.get(playerType);
        if(mediaPlayer == null){
            mediaPlayer = new DYMediaPlayer(playerType);
        }
        return mediaPlayer;
    }

    public DYMediaPlayer(){
        this(PlayerType.PLAYER_DEFAULT);
    }

    /**
     * Each construction points the manager's listener and ext listener at this new player.
     */
    public DYMediaPlayer(PlayerType type) {
        MediaPlayerManager manager = MediaPlayerManager.getInstance();
        manager.setListener(this);
        manager.setExtListener(this);
        if(type == PlayerType.PLAYER_DEFAULT){
            StepLog.log(TAG, "DYMediaPlayer new Default Player ----" + this);
        }else{
            StepLog.log(TAG, "DYMediaPlayer new Player type : " + type+ " --- " + this);
            // The previous player of the same type is destroyed, which stops and releases the
            // manager, before this one replaces it in the map.
            DYMediaPlayer oldMediaPlayer = playersByType.get(type);
            if(oldMediaPlayer != null){
               oldMediaPlayer.destroy();
            }
            playersByType.put(type,this);
        }
        playerType = type;
        this.playerManager = manager;
    }

    public boolean isPrepared() {
        return playState == STATE_PREPARED;
    }

    public boolean isOpening() {
        return playState == STATE_PREPARING;
    }

    /**
     * Opens with software decoding and audio only, ignoring the display fields; a null path only
     * marks the open as pending. playState passes through STATE_PENDING_OPEN to STATE_PREPARING,
     * and, unlike openVideo, targetState is left as it was.
     */
    public void openAudio(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, patchRedirect232, false, 2859, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        StepLog.log(TAG, "openAudio url : " + path + "   " + this);
        if (null == path) {
            targetState = STATE_PENDING_OPEN;
            return;
        }
        this.dataSource = path;
        playState = STATE_PENDING_OPEN;
        audioOnly = true;

        MediaParams options = new MediaParams.Builder()
                .url(path)
                .hardwareDecode(false)
                .audioOnly(true)
                .build();
        playerManager.open(options);
        playState = STATE_PREPARING;
    }

    public void setPendingStart() {
        this.pendingStart = true;
    }

    /**
     * Builds MediaParams from the fields set beforehand (decode, mute, aspect mode, pending start,
     * user agent, display size, speed), so those setters must be called before this method to take
     * effect. A null path keeps the earlier dataSource and only marks the open as pending.
     */
    public void openVideo(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, patchRedirect232, false, 2858, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        StepLog.log(TAG, "openVideo url : " + path + "   " + this);
        if (null == path) {
            targetState = STATE_PENDING_OPEN;
            return;
        }
        this.dataSource = path;
        StepLog.log(TAG, "openVideo succeed ---" + this + "  mSurfaceHolder :" + surfaceHolder);
        openStartTime = System.currentTimeMillis();
        audioOnly = false;
        MediaParams options = new MediaParams.Builder()
                .url(path)
                .hardwareDecode(hardwareDecode)
                .audioOnly(false)
                .showVideo(true)
                .mute(mute)
                .startOnPrepare(startOnPrepare)
                .aspectMode(aspectMode)
                .pendingStart(pendingStart)
                .userAgent(userAgent)
                .displaySize(displayWidth, displayHeight)
                .speed(speed)
                .build();

        playerManager.open(options);

        // The surface is attached right after open; a Surface takes priority over a SurfaceHolder.
        if (null != surface) {
            playerManager.setSurface(surface);
        } else if (null != surfaceHolder) {
            playerManager.setDisplay(surfaceHolder);
        }
        playState = STATE_PREPARING;
        targetState = STATE_PREPARED;
    }

    /**
     * The manager is paused only when media is in playback state and actually playing, but
     * targetState becomes STATE_PAUSED in every case.
     */
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect232, false, 2867, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (isInPlaybackState() && playerManager.isPlaying2()) {
            playerManager.pause3();
            playState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void dispatchBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        if (PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(percent)}, this, patchRedirect232, false, 2895, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Reading the field into a local once means the null check and the call use the same
        // reference even if the field is changed in between; the other dispatch methods do the
        // same.
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onBufferingUpdate(iMediaPlayer, percent);
        }
    }

    public void dispatchCompletion(IMediaPlayer iMediaPlayer) {
        if (PatchProxy.proxy(new Object[]{iMediaPlayer}, this, patchRedirect232, false, 2894, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupport) {
            return;
        }
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onCompletion(iMediaPlayer);
        }
    }

    public void dispatchError(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(what), new Integer(extra)}, this, patchRedirect232, false, 2897, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onError(iMediaPlayer, what, extra);
        }
    }

    public void dispatchInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(what), new Integer(extra)}, this, patchRedirect232, false, 2898, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onInfo(iMediaPlayer, what, extra);
        }
    }

    public void dispatchPrepared(IMediaPlayer iMediaPlayer) {
        if (PatchProxy.proxy(new Object[]{iMediaPlayer}, this, patchRedirect232, false, 2892, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupport) {
            return;
        }
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onPrepared(iMediaPlayer);
        }
    }

    public void dispatchSeekComplete(IMediaPlayer iMediaPlayer) {
        if (PatchProxy.proxy(new Object[]{iMediaPlayer}, this, patchRedirect232, false, 2896, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupport) {
            return;
        }
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onSeekComplete(iMediaPlayer);
        }
    }

    public void dispatchVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        if (PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(width), new Integer(height), new Integer(sarNum), new Integer(sarDen)}, this, patchRedirect232, false, 2893, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        MediaPlayerListener listener = this.listener;
        if (listener != null) {
            listener.onVideoSizeChanged(iMediaPlayer, width, height, sarNum, sarDen);
        }
    }

    /**
     * Reopens at the position only in playback state; otherwise dataSource is not updated and only
     * targetState changes.
     */
    public void openVideoAt(String path, long position) {
        if (PatchProxy.proxy(new Object[]{path, new Long(position)}, this, patchRedirect232, false, 2864, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (isInPlaybackState()) {
            this.dataSource = path;
            playerManager.openAt(path, position);
            playState = STATE_PREPARING;
        }
        targetState = STATE_PREPARED;
    }

    /**
     * In playback state the position is clamped to the duration, e.g. 90000 with a duration of
     * 60000 seeks to 60000; otherwise the value is only kept in seekPosition.
     */
    public void seekTo(long position) {
        if (PatchProxy.proxy(new Object[]{new Long(position)}, this, patchRedirect232, false, 2875, new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.v(TAG, "seekTo : " + position + " --- " + this);
        if (isInPlaybackState()) {
            long duration = playerManager.getDuration();
            if(position > duration){
                position = duration;
            }
            playerManager.seekTo(position);
            seekPosition = 0;
        } else {
            //未处于播放状态，先保存此值
            this.seekPosition = position;
        }
    }

    public void setAspectMode(int mode) {
        aspectMode = mode;
    }

    public void setStartOnPrepare(boolean start) {
        this.startOnPrepare = start;
    }

    /**
     * Both branches store the argument as given, including null. A pending open is retried here;
     * otherwise the holder, possibly null, goes straight to the manager.
     */
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (PatchProxy.proxy(new Object[]{surfaceHolder}, this, patchRedirect232, false, 2871, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupport) {
            return;
        }
        StepLog.log(TAG, "setDisplay ---" + surfaceHolder + " currentState :" + playState);
        if (surfaceHolder != null) {
            this.surfaceHolder = surfaceHolder;
        }else{
            this.surfaceHolder = null;
        }
        if(targetState == STATE_PENDING_OPEN){
            openVideo(dataSource);
        }else{
            playerManager.setDisplay(this.surfaceHolder);
        }
    }

    public void setHardwareDecode(boolean hard) {
        this.hardwareDecode = hard;
    }

    /**
     * Only stored; it reaches the player on the next openVideo, unlike setSilent, which is applied
     * to the manager at once.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setSilent(boolean silent) {
        if (PatchProxy.proxy(new Object[]{new Byte(silent ? (byte) 1 : 0)}, this, patchRedirect232, false, 2877, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.silent = silent;
        playerManager.setSilent(silent);
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored when the manager has no player; the value is not stored for later.
     */
    public void setSkipFrames(boolean skip) {
        if (PatchProxy.proxy(new Object[]{new Byte(skip ? (byte) 1 : 0)}, this, patchRedirect232, false, 2876, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if(playerManager.hasPlayer()){
            playerManager.setSkipFrames(skip);
        }
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void setDisplaySize(int width, int height) {
        this.displayWidth = width;
        this.displayHeight = height;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * The speed is always stored for the next open and is also applied at once when a player
     * exists.
     */
    public void setSpeed(float speed) {
        if (PatchProxy.proxy(new Object[]{new Float(speed)}, this, patchRedirect232, false, 2862, new Class[]{Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.speed = speed;
        if(playerManager.hasPlayer()){
            playerManager.setSpeed(speed);
        }
    }

    /**
     * Applied only in playback state and not stored, so a call made before then has no effect.
     */
    public void setBufferSize(int sizeKB) {
        if (PatchProxy.proxy(new Object[]{new Integer(sizeKB)}, this, patchRedirect232, false, 2865, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (isInPlaybackState()) {
            playerManager.setBufferSize(sizeKB);
        }
    }

    /**
     * A new texture releases the old Surface and wraps itself in a new one; passing the same
     * texture again reuses the existing Surface; null releases the Surface and clears both fields.
     * Afterwards a pending open is retried, or the current Surface, which may be null, is handed
     * to the manager.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (PatchProxy.proxy(new Object[]{surfaceTexture}, this, patchRedirect232, false, 2868, new Class[]{SurfaceTexture.class}, Void.TYPE).isSupport) {
            return;
        }
        if (surfaceTexture != null) {
            if (surfaceTexture != this.surfaceTexture) {
                this.surfaceTexture = surfaceTexture;
                if(this.surface != null){
                    this.surface.release();
                    this.surface = null;
                }
            }
            if(this.surface == null){
                this.surface = new Surface(surfaceTexture);
            }
        } else {
            if(this.surface != null){
                this.surface.release();
            }
            this.surface = null;
            this.surfaceTexture = null;
        }
        if(targetState == STATE_PENDING_OPEN){
            openVideo(dataSource);
        }else{
            playerManager.setSurface(this.surface);
        }
    }

    /**
     * Detaches the surface in the manager and drops all three references without calling release
     * on the Surface.
     */
    public void clearSurface2() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect232, false, 2870, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (MasterLog.isLogEnabled()) {
            MasterLog.d(TAG, "clearSurface(): " + this);
        }
        playerManager.clearSurface();
        surface = null;
        this.surfaceHolder = null;
        this.surfaceTexture = null;
    }

    /**
     * The Surface is stored as given and not released here; a later setSurfaceTexture with a
     * different texture will release it.
     */
    public void setSurface(Surface surface) {
        if (PatchProxy.proxy(new Object[]{surface}, this, patchRedirect232, false, 2869, new Class[]{Surface.class}, Void.TYPE).isSupport) {
            return;
        }
        this.surface = surface;
        if(targetState == STATE_PENDING_OPEN){
            openVideo(dataSource);
        }else{
            playerManager.setSurface(this.surface);
        }
    }

    public void setUserAgent(String userAgent){
        this.userAgent = userAgent;
    }

    public void setAllowAudioFocus(boolean allowAudioFocus){
        PatchRedirect patchRedirect = patchRedirect232;
        if (PatchProxy.proxy(new Object[]{new Byte(allowAudioFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2881, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if(playerManager != null){
            playerManager.enableAdvTimeStamp(allowAudioFocus);
        }
    }


    /**
     * targetState becomes STATE_STARTED even when the manager cannot start yet; onPrepared later
     * calls this method again.
     */
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect232, false, 2863, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (isInPlaybackState()) {
            playerManager.start2();
            playState = STATE_STARTED;
        }
        targetState = STATE_STARTED;
    }

    public void releaseManager() {
        PatchRedirect patchRedirect = patchRedirect232;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2882, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (playerManager != null) {
            playerManager.enableCaptureCache2();
        }
    }

    /**
     * Resets playback options to their defaults so the next open starts fresh; the listener, the
     * surfaces, hardwareDecode, looping and audioOnly are kept.
     */
    public void stopPlayback() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect232, false, 2866, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        StepLog.log(TAG, "stopPlayback----" + this);
        playerManager.stop2();
        playState = STATE_IDLE;
        targetState = STATE_IDLE;
        buffering = false;
        mute = false;
        silent = false;
        startOnPrepare = true;
        displayHeight = 0;
        pendingStart = false;
        dataSource = null;
        userAgent = null;
        speed = 1f;
        lastPosition = -1;
        displayWidth = 0;
        aspectMode = 0;
    }

    /**
     * The outer listener and infoListeners are cleared before the manager is stopped and released,
     * so callbacks raised meanwhile reach no listener. The map entry for this player's type is
     * then removed.
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect232, false, 2857, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        StepLog.log(TAG, "destroy ---" + this);
        listener = null;
        if (infoListeners != null) {
            infoListeners.clear();
            infoListeners = null;
        }
        playerManager.stop2();
        playerManager.release2();

        playersByType.remove(getPlayerType());

        displayWidth = 0;
        destroyed = true;
    }

    /**
     * Returns null when there is no manager.
     */
    public PlayerQoS getQos() {
        PatchRedirect patchRedirect = patchRedirect232;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2880, new Class[0], PlayerQoS.class);
        if (result.isSupport) {
            return (PlayerQoS) result.result;
        }
        if (playerManager != null) {
            return playerManager.getCurrentPlayerQoS();
        }
        return null;
    }

    /**
     * Returns 0 outside playback state; the manager's long position is narrowed to int.
     */
    public int getCurrentPosition() {
        PatchRedirect patchRedirect = patchRedirect232;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2872, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        } else if (isInPlaybackState()) {
            return (int) playerManager.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns the duration in playback state and -1 otherwise, storing the same value in
     * lastPosition.
     */
    public int getDuration() {
        PatchRedirect patchRedirect = patchRedirect232;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2874, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        if (isInPlaybackState()) {
            lastPosition = playerManager.getDuration();
        } else {
            lastPosition = -1;
        }
        return (int) lastPosition;
    }

    /**
     * Asks the manager whatever the play state and reports negative values as 0.
     */
    public int getBufferPosition() {
        PatchRedirect patchRedirect = patchRedirect232;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2873, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return ((Integer) result.result).intValue();
        }
        long buffer = playerManager.getBufferPosition();
        if (buffer < 0) {
            buffer = 0;
        }
        return (int) buffer;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public float getSpeed() {
        return speed;
    }

    public String getDataSource(){
        return dataSource;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        PatchRedirect patchRedirect = patchRedirect232;
        if (PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(percent)}, this, patchRedirect, false, 2887, new Class[]{IMediaPlayer.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        StepLog.log(TAG, "onBufferingUpdate percent :" + percent);
        dispatchBufferingUpdate(iMediaPlayer, percent);
    }

    /**
     * Both states become STATE_COMPLETED; isInPlaybackState stays true, so seekTo and start still
     * reach the manager.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        PatchRedirect patchRedirect = patchRedirect232;
        if (PatchProxy.proxy(new Object[]{iMediaPlayer}, this, patchRedirect, false, 2886, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupport) {
            return;
        }
        StepLog.log(TAG, "onCompletion duration: " + iMediaPlayer.getDuration());
        playState = STATE_COMPLETED;
        targetState = STATE_COMPLETED;
        dispatchCompletion(iMediaPlayer);
    }

    /**
     * Only the code -10000 moves both states to STATE_ERROR; every other code is passed to the
     * listener with the state left as it was.
     */
    @Override
    public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        PatchRedirect patchRedirect = patchRedirect232;
        if (PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(what), new Integer(extra)}, this, patchRedirect, false, 2889, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        StepLog.log(TAG, "onError what:" + what + " --- extra:" + extra);
        if (what == -10000) {
            playState = STATE_ERROR;
            targetState = STATE_ERROR;
        }
        dispatchError(iMediaPlayer, what, extra);
    }

    /**
     * Code 600 is not logged; the buffering start and end codes toggle the flag read by
     * isBuffering before the event is passed on.
     */
    @Override
    public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        PatchRedirect patchRedirect = patchRedirect232;
        if (PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(what), new Integer(extra)}, this, patchRedirect, false, 2890, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (what != 600) {
            StepLog.log(TAG, "onInfo what:" + what + " --- extra:" + extra);
        }
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            buffering = true;
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            buffering = false;
        }
        dispatchInfo(iMediaPlayer, what, extra);
    }

    /**
     * Extra strings from the manager are ignored.
     */
    @Override
    public void onExtString(String str){
    }

    /**
     * Only the listener registered in infoListeners under this exact code is called; unregistered
     * codes are dropped.
     */
    @Override
    public void onInfoExt(IjkMediaPlayer iMediaPlayer, int what, Object extra) {
        PatchRedirect patchRedirect = patchRedirect232;
        if (PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(what), extra}, this, patchRedirect, false, 2891, new Class[]{IjkMediaPlayer.class, Integer.TYPE, Object.class}, Void.TYPE).isSupport) {
            return;
        }
        if(infoListeners != null&&infoListeners.get(what) != null){
            infoListeners.get(what).onExtInfo(what,extra);
        }
    }

    /**
     * After STATE_PREPARED is set, start() finds the player in playback state and moves it to
     * STATE_STARTED. So by the time the outer listener gets onPrepared, isPrepared() returns false
     * whenever the manager had a player.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        PatchRedirect patchRedirect = patchRedirect232;
        if (PatchProxy.proxy(new Object[]{iMediaPlayer}, this, patchRedirect, false, 2884, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupport) {
            return;
        }
        StepLog.log(TAG, "onPrepared");
        StepLog.logWithState(TAG, StepLog.STATE.SUCCESS, "consume time for Prepared is " + (System.currentTimeMillis() - openStartTime));
        playState = STATE_PREPARED;
        targetState = STATE_STARTED;
        start();
        dispatchPrepared(iMediaPlayer);
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        PatchRedirect patchRedirect = patchRedirect232;
        if (PatchProxy.proxy(new Object[]{iMediaPlayer}, this, patchRedirect, false, 2888, new Class[]{IMediaPlayer.class}, Void.TYPE).isSupport) {
            return;
        }
        StepLog.log(TAG, "onSeekComplete ");
        dispatchSeekComplete(iMediaPlayer);
    }

    /**
     * Keeps the last reported size for getVideoSize before passing the event on.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        PatchRedirect patchRedirect = patchRedirect232;
        if (PatchProxy.proxy(new Object[]{iMediaPlayer, new Integer(width), new Integer(height), new Integer(sarNum), new Integer(sarDen)}, this, patchRedirect, false, 2885, new Class[]{IMediaPlayer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, String.format(Locale.getDefault(), "onVideoSizeChanged: (%dx%d)", Integer.valueOf(width), Integer.valueOf(height)));
        videoWidth = width;
        videoHeight = height;
        dispatchVideoSizeChanged(iMediaPlayer, width, height, sarNum, sarDen);
    }

    /**
     * Returns 0x0 until the first onVideoSizeChanged.
     */
    public Size getVideoSize() {
        PatchRedirect patchRedirect = patchRedirect232;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2883, new Class[0], Size.class);
        if (result.isSupport) {
            return (Size) result.result;
        }
        return new Size(videoWidth, videoHeight);
    }

    public boolean isBuffering() {
        return buffering;
    }

    public boolean isHardwareDecode() {
        return hardwareDecode;
    }

    public boolean isIdle() {
        return playState == STATE_IDLE;
    }

    /**
     * True for PREPARED, STARTED, PAUSED, COMPLETED and PENDING_OPEN, and only while the manager
     * has a player.
     */
    public boolean isInPlaybackState() {
        PatchRedirect patchRedirect = patchRedirect232;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2878, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return playerManager.hasPlayer() && playState != STATE_ERROR && playState != STATE_IDLE && playState != STATE_PREPARING;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public boolean isSizeLocked() {
        return displayWidth == 1;
    }

    public boolean isPaused() {
        return playState == STATE_PAUSED;
    }

    public boolean isLooping() {
        return this.looping;
    }

    public boolean isCompleted() {
        return playState == STATE_COMPLETED;
    }

    /**
     * Asks the manager directly instead of reading playState.
     */
    public boolean isPlayerRunning() {
        PatchRedirect patchRedirect = patchRedirect232;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2879, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return playerManager.isPlaying2();
    }

    /**
     * Registered in infoListeners under a code; onExtInfo gets that code and its payload.
     */
    public interface OnInfoExtListener{
        PatchRedirect patchRedirect = null;

        public void onExtInfo(int what,Object extra);
    }


}
