/*
 * Plays on-demand video on a shared DYVodPlayer for one activity and keeps the attached view in
 * step with the player. setVideoBean picks a stream from cached storage, from JSON in the bean, or
 * from a PlayerApi query. startPlayback then opens the stream, or reuses a video that is already
 * running. Player callbacks go through playerListener into handlePrepared, onRenderStart, the
 * buffer handlers and the error handlers. These set the seeking, buffering and switching flags
 * that seekTo and setScaleMode check before they act. GlobalPlayerManager.enabled and tag are
 * static state shared with other code; lifecycle hooks, fullscreen entry and exit, and network
 * callbacks handle window flags, container placement and playback records.
 */
package com.dranorex.player.presenter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpBasePresenter;
import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.player.DYMediaPlayer;
import com.evmeto.sdk.player.GlobalPlayerManager;
import com.evmeto.sdk.player.PlayerType;
import com.evmeto.sdk.player.listener.MediaPlayerListener;
import com.evmeto.sdk.player.listener.SimpleMediaPlayerListener;
import com.evmeto.sdk.player.vod.DYVodPlayer;
import com.orhanobut.logger.MasterLog;
import com.dranorex.player.R;
import com.dranorex.player.api.PlayerApi;
import com.dranorex.player.bean.BaseVideoBean;
import com.dranorex.player.bean.PlayerStreamBean;
import com.dranorex.player.callback.OnBackPressedCallback;
import com.dranorex.player.common.OrientationDetector;
import com.dranorex.player.contract.IBaseVodPlayerContract;
import com.dranorex.player.definition.DefinitionInfoBuilder;
import com.dranorex.player.dot.PlayerDot;
import com.dranorex.player.log.MiaoKaiLog;
import com.dranorex.player.memory.Memory;
import com.dranorex.player.network.NetworkStatusMonitor;
import com.dranorex.player.network.NetworkVodCache;
import com.dranorex.player.rate.RateCache;
import com.dranorex.player.storage.VideoStorage;
import com.dranorex.player.storage.VideoStorageBean;
import com.dranorex.player.storage.VideoStorageCallback;
import com.dranorex.player.utils.AppUtils;
import com.dranorex.player.utils.BackPressedUtils;
import com.dranorex.player.utils.StreamInfoUtils;
import com.dranorex.player.utils.TimeFormatUtils;
import com.dranorex.player.view.VodPlayerContainer;
import com.dranorex.player.view.VodPlayerDotCallback;

import org.jetbrains.annotations.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BaseVodPlayerPresenter extends MvpBasePresenter<IBaseVodPlayerContract.IBaseVodPlayerView> implements IBaseVodPlayerContract.IBaseVodPlayerPresenter, LifecycleObserver, OnBackPressedCallback, NetworkStatusMonitor.Holder, OrientationDetector.OnBlockListener {
    public static final String TAG = "BaseVodPlayerPresenter";

    private Activity activity;

    /**
     * Obtained once in initPlayer, which the constructor runs; most methods below use it without a
     * null check, so it must be set before they are called.
     */
    private DYVodPlayer player;

    private VodPlayerContainer container;
    /**
     * Holds the file size from the stream bean, or the bean's title in the fallback path; setTitle
     * overwrites it, and getVideoTime parses it as a long.
     */
    private String startTimeStamp;
    /**
     * Cover or first-frame value that startPlayback, retryPlay and resetPlayer pass to the view's
     * setViewTitle.
     */
    private String firstFrame;
    private String playUrl;
    private MediaPlayerListener playerListener;

    /**
     * Stays true until the first render start seen while a view is attached, so the timing log and
     * the start record are made only once per presenter.
     */
    private boolean firstFrameFlag = true;
    /**
     * Set to true each time openVideo is called here; isBuffering returns this flag, and prepare,
     * retryPlay and resetPlayer read it through that method.
     */
    private boolean openingUrl;
    /**
     * Set by setScaleMode just before player.seekTo and cleared in refresh on seek completion;
     * while it is true, seekTo only shows a toast.
     */
    private boolean seeking;
    private boolean buffering;
    /**
     * True from info code 10005 until 10006 or 10007 arrives; setScaleMode refuses to seek while
     * it is set.
     */
    private boolean switching;
    /**
     * Last "what" value from onError, stored before stopPlayback runs so that the report made
     * there includes it.
     */
    private int errorCode = 0;

    /**
     * True only until the first startPlayback finishes. On that first call a bean with enabled
     * false stops the player and shows the cover instead of opening the stream.
     */
    private boolean firstOpen = true;
    /**
     * Expiry as a string of server-time seconds, checked by isUrlExpired; a null value counts as
     * expired.
     */
    private String expire;
    private String mediaId;
    /**
     * Set only by setLocked2 and returned by isFullScreen.
     */
    private boolean lockedState;
    /**
     * Parent and layout params saved by the attach methods, so retryPlay can put the container
     * back after fullscreen; setContainerParent clears the params to null.
     */
    private ViewGroup originalParent;
    private ViewGroup.LayoutParams originalLayoutParams;
    /**
     * System UI flags captured in resetPlayer before the immersive flags are applied, and restored
     * by retryPlay; the value is 0 if resetPlayer never ran.
     */
    private int savedUiVisibility;
    /**
     * Returned by isBlocking to the OrientationDetector this presenter is bound to, and set
     * through setLocked.
     */
    private boolean customViewShown;
    /**
     * Makes repeated stopPlayback calls no-ops. startPlayback, setLooping and handlePrepared set
     * it back to false so that a later stop runs again.
     */
    private boolean playerDestroyed;//是否销毁了
    private NetworkStatusMonitor networkMonitor;
    /**
     * Counts opens that get past the reuse check in startPlayback; stopPlayback reports openCount
     * == 1 as the first-open flag.
     */
    private int openCount;
    /**
     * -1 means no pending value; seekTo stores its argument here even when it refuses, and prepare
     * reads it when the player is not buffering.
     */
    private int pendingSeek = -1;
    /**
     * Set in onStop when the app is still in the foreground, so the next onResume rebuilds the
     * start record once.
     */
    private boolean needResumeDot;

    /**
     * Order matters: the back-press callback and the network receiver registered here are
     * unregistered in onDestroy, and initPlayer must build playerListener before startPlayback
     * adds it.
     */
    public BaseVodPlayerPresenter(Activity activity) {
        this.activity = activity;
        BackPressedUtils.register(activity, this);
        initPlayer();
        networkMonitor = new NetworkStatusMonitor(this);
        networkMonitor.registerReceiver();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    /**
     * Runs only if this presenter is added as an observer of a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        player.removeListener(playerListener);
        networkMonitor.unregisterReceiver();
        // The RateCache key is built from the activity, so the speed entry must be removed before
        // activity is set to null below.
        RateCache.getInstance().removeRate(new RateCache.Key(activity, mediaId));
        BackPressedUtils.unregister(activity, this);
        activity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (activity != null) {
            // isLive is true when the configuration is landscape; resuming there reapplies the
            // same immersive flags that resetPlayer sets.
            if (isLive()) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }

            if (needResumeDot) {
                needResumeDot = false;
                reportPlayStart();
            }
            // allow post send backstage dot
            String backstageJson = DYKV.getByName(PlayerDot.className).getString("playerDotBackstageKey");

            if (!TextUtils.isEmpty(backstageJson)) {
                PlayerDot.BackstageBean backstageBean = JSON.parseObject(backstageJson, PlayerDot.BackstageBean.class);
                // 300000 ms is five minutes. A record saved 120000 ms earlier is not reported
                // here, but the clear below still drops it.
                if (backstageBean != null && System.currentTimeMillis() - backstageBean.time > 300000L) {
                    reportBackstageDot(backstageBean.oid, backstageBean.ev, backstageBean.tt);
                }

                // clear() empties the whole store named PlayerDot.className, not just the one key
                // read above.
                DYKV.getByName(PlayerDot.className).clear();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // In the foreground a break record is made and the resume flag is set; in the
            // background a BackstageBean is kept for a later resume or a later initPlayer.
            if (AppUtils.isAppOnForeground(activity)) {
                reportPlayBreak();
                needResumeDot = true;
            } else {
                // store backstage play end for send dot next start app
                if (player != null && player.getDuration() != 0) {
                    PlayerDot.BackstageBean backstageBean = new PlayerDot.BackstageBean();
                    backstageBean.ev = String.valueOf(player.getDuration() / 1000);
                    backstageBean.oid = mediaId;
                    backstageBean.tt = String.valueOf(player.getCurrentPosition() / 1000);
                    backstageBean.time = System.currentTimeMillis();
                    DYKV.getByName(PlayerDot.className).putString(PlayerDot.backstageKey, JSON.toJSONString(backstageBean));
                }
            }

            // speed
            RateCache.getInstance().putRate(new RateCache.Key(activity, mediaId), player.getSpeed());
        }
    }

    @Override
    public void setCoverView(View coverView) {
        if (isViewAttached()) {
            getView().setControlView(coverView);
        }
    }


    /**
     * Fills a DotExt with the backstage values; ev and tt arrive already converted to whole
     * seconds by onStop.
     */
    private void reportBackstageDot(String oid, String ev, String tt) {
        DotExt obj = DotExt.obtain();
        obj.putExt("ea", "player-backstage");
        obj.putExt("ec", "player");
        obj.putExt("ev", ev);
        obj.putExt("oid", oid);
        obj.putExt("ot", "post");
        obj.putExt("tt", tt);
        obj.putExt("tv", "player_duration");

    }

    /**
     * ev is the duration and tt the position, both in whole seconds from integer division; 125900
     * ms becomes "125".
     */
    private void reportPlayEnd() {
        if (player == null) {
            return;
        }

        DotExt obj = DotExt.obtain();
        obj.putExt("ea", "player-end");
        obj.putExt("ec", "player");
        obj.putExt("ev", String.valueOf(player.getDuration() / 1000));
        obj.putExt("oid", mediaId);
        obj.putExt("ot", "post");
        obj.putExt("tt", String.valueOf(getCurrentPosition() / 1000));
        obj.putExt("tv", "player_duration");

    }

    private void reportPlayBreak() {
        // Only a player that is neither completed nor idle yields a break record, so a finished or
        // stopped video adds nothing.
        if (player != null && !player.isCompleted() && !player.isIdle()) {
            DotExt obj = DotExt.obtain();
            obj.putExt("ea", "player-break");
            obj.putExt("ec", "player");
            obj.putExt("ev", String.valueOf(player.getDuration() / 1000));
            obj.putExt("oid", mediaId);
            obj.putExt("ot", "post");
            obj.putExt("tt", String.valueOf(getCurrentPosition() / 1000));
            obj.putExt("tv", "player_duration");

        }
    }

    /**
     * Unlike the end and break records, this one has no position field, only the duration in
     * seconds.
     */
    private void reportPlayStart() {
        if (player == null) {
            return;
        }
        DotExt obj = DotExt.obtain();
        obj.putExt("ea", "player-start");
        obj.putExt("ec", "player");
        obj.putExt("ev", String.valueOf(player.getDuration() / 1000));
        obj.putExt("oid", mediaId);
        obj.putExt("ot", "post");
    }

    @Override
    public void attachView(IBaseVodPlayerContract.IBaseVodPlayerView view) {
        bindView(view);
    }

    /**
     * Example: with expire "500" and a server time of 600 seconds, 500 < 600, so the URL is
     * treated as expired. A non-numeric value makes Long.valueOf throw NumberFormatException.
     */
    private boolean isUrlExpired() {
        return expire == null || Long.valueOf(expire) < DYNetTime.getServerTimeSeconds();
    }


    @Override
    public boolean isFullScreen() {
        return lockedState;
    }


    @Override
    public void setVideoUrl(String url) {
        this.expire = url;
    }

    @Override
    public void setVideoBean(BaseVideoBean videoBean) {
        // The ad view is hidden when the bean is enabled or this is not the first open; a disabled
        // bean on first open keeps it.
        if (isViewAttached() && (videoBean.enabled || !firstOpen)) {
            getView().hideAdView();
        }

        mediaId = videoBean.vid;

        // A stored entry is used only if it exists and has a playable stream; otherwise the
        // callback falls back to openFromBean, just like the branch where no entry exists.
        if (VideoStorage.Companion.getInstance().containsMediaId(mediaId)) {
            VideoStorage.Companion.getInstance().get(mediaId, new VideoStorageCallback.OnGetCallback() {
                @Override
                public void onGet(@Nullable VideoStorageBean videoStorageBean) {
                    if (videoStorageBean == null || !DefinitionInfoBuilder.hasPlayableStream(videoStorageBean.streamInfo)) {
                        MasterLog.d(TAG, "持久层数据不合法, 走原始逻辑");
                        openFromBean(videoBean);
                        return;
                    }
                    MasterLog.d(TAG, "从持久层获取数据");

                    // The stored stream fills the same four fields that openFromBean fills, before
                    // the shared startPlayback path runs.
                    playUrl = DefinitionInfoBuilder.getUrl(videoStorageBean.streamInfo);
                    expire = videoStorageBean.streamInfo.expire;
                    startTimeStamp = DefinitionInfoBuilder.getFileSize(videoStorageBean.streamInfo);
                    firstFrame = videoStorageBean.cover;

                    startPlayback(videoBean, videoStorageBean.streamInfo);
                }
            });
        } else {
            MasterLog.d(TAG, "持久层数据不存在，走原始逻辑");
            openFromBean(videoBean);
        }
    }

    /**
     * The bean's type field is parsed as PlayerStreamBean JSON. Its URL wins when it is playable;
     * otherwise the bean's own url, streamExpire, title and cover are used. The parsed bean, which
     * may be null, is still passed on.
     */
    private void openFromBean(BaseVideoBean videoBean) {
        PlayerStreamBean playerStreamBean = JSON.parseObject(videoBean.type, PlayerStreamBean.class);

        if (DefinitionInfoBuilder.hasPlayableStream(playerStreamBean)) {
            MasterLog.d(TAG, "走传递的playerStreamBean");
            playUrl = DefinitionInfoBuilder.getUrl(playerStreamBean);
            expire = playerStreamBean.expire;
            startTimeStamp = DefinitionInfoBuilder.getFileSize(playerStreamBean);
            firstFrame = playerStreamBean.firstFrame;
        } else {
            MasterLog.d(TAG, "走原始的url数据");
            playUrl = videoBean.url;
            expire = videoBean.streamExpire;
            startTimeStamp = videoBean.title;
            firstFrame = videoBean.cover;
        }

        startPlayback(videoBean, playerStreamBean);
    }

    private void startPlayback(BaseVideoBean videoBean, PlayerStreamBean playerStreamBean) {
        player.addListener(playerListener);
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Reuse path: global reuse is on, the shared tag matches this vid and the player is
        // running. Only size, speed and UI are synced, and no new open happens.
        if (GlobalPlayerManager.enabled && GlobalPlayerManager.tag != null && isPlaying() && GlobalPlayerManager.tag.equals(videoBean.vid)) {
            setVideoSize(player.getVideoSize().width, player.getVideoSize().height);
            setPlaybackSpeed(getSpeed(), false);

            if (isViewAttached()) {
                getView().setCoverVisible(false);
                getView().setPlayUI(1);
            }

            return;
        } else {
            // Before this presenter takes the shared player, a paused and unfinished video under
            // the previous tag has its position saved to Memory.
            if (GlobalPlayerManager.enabled && GlobalPlayerManager.tag != null && isMuted() && !player.isCompleted()) {
                Memory.getInstance().saveProgress(GlobalPlayerManager.tag, getCurrentPosition());
            }
        }

        // This presenter now owns the shared player: reuse is turned off and the tag becomes this
        // media id, which setDisplay and stopPlaybackByVid compare against.
        GlobalPlayerManager.enabled = false;
        GlobalPlayerManager.tag = mediaId;

        openCount++;
        player.setHardwareDecode(true);
        player.setAspectMode(DefinitionInfoBuilder.getDefinitionMode(playerStreamBean));
        // Restores the speed cached for this activity and media id in onStop, without showing the
        // speed tip.
        setPlaybackSpeed(RateCache.getInstance().getRate(new RateCache.Key(activity, mediaId)), false);

        //点播,没启用 并且是第一次打开
        if (!videoBean.enabled && firstOpen) {
            player.stopPlayback();
        } else if (isUrlExpired() || (TextUtils.isEmpty(playUrl) && !TextUtils.isEmpty(mediaId))) {
            fetchStreamInfo(false);
        } else {
            openingUrl = true;
            player.openVideo(playUrl);
        }

        playerDestroyed = false;

        if (isViewAttached()) {
            getView().setViewTitle(firstFrame);

            if (!videoBean.enabled && firstOpen) {
                getView().setPlayUI(0);
                getView().setNetworkTipVisible(true);
                getView().showCover();

                // The parsed bean can be null in the fallback path, so the total play time is set
                // only when it exists.
                if (playerStreamBean != null) {
                    getView().setAllPlayTime(DefinitionInfoBuilder.getDuration(playerStreamBean));
                }
            }

            getView().showPlayButton();
            getView().hideBuffering();

            updateDefinitions(playerStreamBean);
        }

        // Cleared after the first pass, so any later setVideoBean call skips the
        // disabled-first-open branch.
        firstOpen = false;
    }

    /**
     * Runs from the player's onPrepared callback. If a network tip is required, playback is paused
     * right after prepare instead of continuing.
     */
    private void handlePrepared() {
        StepLog.record(TAG, "onPrepared");
        if (NetworkVodCache.shouldShowNetworkTip()) {
            if (isViewAttached()) {
                getView().setTitleVisible(!isLive());
            }

            pause();
            playerDestroyed = false;
        } else {
            if (isViewAttached()) {
                getView().onPrepared();

                int progress = Memory.getInstance().getProgress(mediaId);
                // Saved progress is in ms; 12500 gives 12 > 10 and shows the resume tip, while
                // 10999 gives 10 and shows nothing.
                if (progress / 1000 > 10) {
                    getView().showDefinitionTip(!isLive(), TimeFormatUtils.formatTime(progress), true);
                }

                // The toast appears only when a network is up but it is not WiFi.
                if (DYNetUtils.isNetworkAvailable() && !DYNetUtils.isWifiConnected()) {
                    ToastUtils.showToast("当前使用流量播放");
                }
            }
        }
    }


    /**
     * Handles a queried stream: a null result goes down the error path. A completed player reopens
     * from position 0; otherwise the URL is opened normally.
     */
    private void applyStreamInfo(PlayerStreamBean streamBean) {
        if (streamBean == null) {
            onPlayerError(-1, -1);
            return;
        }

        expire = streamBean.expire;
        playUrl = StreamInfoUtils.getUrl(streamBean);
        startTimeStamp = StreamInfoUtils.getFileSize(streamBean);
        firstFrame = streamBean.firstFrame;

        updateDefinitions(streamBean);

        // When a network tip is required, the fields are updated but the stream is not opened and
        // the loading UI stays as it is.
        if (NetworkVodCache.shouldShowNetworkTip()) {
            if (isViewAttached()) {
                getView().setTitleVisible(!isLive());
            }
        } else {
            if (player.isCompleted()) {
                player.openVideoAt(playUrl, 0L);
            } else {
                openingUrl = true;
                player.openVideo(playUrl);
            }

            hideLoading();
        }
    }

    /**
     * Keeps the queried stream under this media id, so the next setVideoBean for it can skip the
     * query.
     */
    private void saveToStorage(PlayerStreamBean streamBean) {
        if (streamBean == null) return;

        VideoStorageBean videoStorageBean = new VideoStorageBean();
        videoStorageBean.streamInfo = streamBean;
        videoStorageBean.mediaId = mediaId;
        videoStorageBean.cover = streamBean.firstFrame;
        videoStorageBean.expired = streamBean.expire;

        VideoStorage.Companion.getInstance().put(videoStorageBean, null);
    }

    private void updateDefinitions(PlayerStreamBean streamBean) {
        if (streamBean == null) return;

        // A non-empty dash URL takes priority, with its metas used as the definition list;
        // otherwise the plain urls list is used.
        if (streamBean.dashUrl != null && !TextUtils.isEmpty(streamBean.dashUrl.url)) {
            if (isViewAttached()) {
                getView().setDefinitionList(DefinitionInfoBuilder.createDefinitionInfos(streamBean.dashUrl.metas));
            }
        } else {
            if (isViewAttached()) {
                getView().setDefinitionList(DefinitionInfoBuilder.createDefinitionInfos(streamBean.urls));
            }
        }
    }

    @Override
    public void seekTo(int progress) {
        // Stored before the busy check, so a refused request still leaves its value for prepare.
        pendingSeek = progress;
        if (seeking || buffering) {
            ToastUtils.showShortToast("视频加载中，请稍后再试");
            return;
        }

        player.setBufferSize(progress);
    }

    @Override
    public void bindOrientationDetector(OrientationDetector detector) {
        detector.addBlockListener(this);
    }

    @Override
    public float getSpeed() {
        return player.getSpeed();
    }

    /**
     * If more than 10 s of progress is saved, seeks there through setScaleMode; 45000 ms seeks to
     * 45000 unless the last-second or switching check blocks it.
     */
    @Override
    public void release() {
        int progress = Memory.getInstance().getProgress(mediaId);
        if (progress / 1000 > 10) {
            setScaleMode(progress);
        }
    }

    /**
     * In landscape the back press is consumed and portrait is requested; otherwise false lets
     * other handlers take it.
     */
    @Override
    public boolean onBackPressed() {
        if (isLive()) {
            toggleScreen();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setTitle(String title) {
        this.startTimeStamp = title;
    }

    /**
     * Leaves fullscreen: clears FLAG_FULLSCREEN and restores the UI flags saved by resetPlayer
     * before the view is changed.
     */
    @Override
    public void retryPlay() {
        if (activity == null) return;

        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.activity.getWindow().setAttributes(attrs);
        this.activity.getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);

        StepLog.record(TAG, "exitFullScreen");

        // The container goes back only when both the saved parent and the container are known; the
        // saved params may be null.
        if (originalParent != null && container != null) {
            container.attachWithParams(originalParent, originalLayoutParams);
        }

        if (isViewAttached()) {
            getView().setViewTitle(firstFrame);

            if (!isFullScreen()) {
                getView().setFullScreenMode(false);
            }

            getView().setControlsVisible(false);
            getView().setLoadingVisible(true);

            if (getView().isControlsShowing()) {
                getView().setTitleVisible(true);
            }

            if (getView().isDragging()) {
                getView().showDefinitionTip(true, TimeFormatUtils.formatTime(Memory.getInstance().getProgress(mediaId)), false);
            }

            getView().setLockViewVisible(false);
            getView().setPlayButtonVisible(true);
            getView().hideError();

            // isBuffering returns openingUrl, so the cover is shown only while that flag is false.
            if (!isBuffering()) {
                getView().showCover();
            }

            // Zero insets here match the 20 dp horizontal insets that resetPlayer sets on entering
            // fullscreen.
            getView().setVideoBounds(0, 0, 0, 0);
        }
    }

    /**
     * Enters fullscreen. The current UI flags must be read before the immersive flags overwrite
     * them, or retryPlay could not restore them.
     */
    @Override
    public void resetPlayer() {
        if (activity == null) return;

        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        savedUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();

        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        if (container != null) {
            StepLog.record(TAG, "addToParent setTag");

            // The container moves from its saved parent into the activity's content root.
            FrameLayout root = (FrameLayout) activity.findViewById(android.R.id.content);
            root.setTag(this);
            container.attachFullscreen(root, true);
        }

        if (isViewAttached()) {
            getView().setFullScreenMode(true);
            getView().setViewTitle(firstFrame);
            getView().setControlsVisible(true);
            getView().setLoadingVisible(false);

            if (getView().isControlsShowing()) {
                getView().setTitleVisible(false);
            }

            if (getView().isDragging()) {
                getView().showDefinitionTip(false, TimeFormatUtils.formatTime(Memory.getInstance().getProgress(mediaId)), false);
            }

            getView().setLockViewVisible(true);
            getView().setPlayButtonVisible(false);

            // A visible error triggers a query with applyInfo true, which refreshes the URL,
            // expiry and definitions without reopening the stream.
            if (getView().isShowingError()) {
                fetchStreamInfo(true);
            }

            if (!isBuffering()) {
                getView().showCover();
            }

            // 20 dp horizontal insets, converted to pixels for the current screen density.
            getView().setVideoBounds(DYDensityUtils.dp2px(20.0F), 0, DYDensityUtils.dp2px(20.0F), 0);
        }
    }

    @Override
    public void toggleScreen() {
        // Only requests portrait when currently landscape, as isLive reports it.
        if (!isLive()) return;

        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void enterFullScreen() {
        // Only requests landscape when not already landscape.
        if (isLive()) return;

        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public boolean isLive() {
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isBlocking() {
        return customViewShown;
    }

    @Override
    public void setLocked(boolean locked) {
        customViewShown = locked;
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    /**
     * Reopens the new URL at the current position, so switching definition keeps the playback
     * point.
     */
    @Override
    public void setDefinition(String url) {
        this.playUrl = url;

        player.openVideoAt(playUrl, getCurrentPosition());
    }

    /**
     * An empty or null value gives 0; any other value must parse as a long.
     */
    @Override
    public long getVideoTime() {
        if (TextUtils.isEmpty(startTimeStamp)) {
            return 0L;
        } else {
            return Long.valueOf(startTimeStamp);
        }
    }

    @Override
    public boolean isLocked() {
        return player.isIdle();
    }

    @Override
    public boolean isAdPlaying() {
        return player.isOpening();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlayerRunning();
    }

    @Override
    public boolean isCompleted() {
        return player.isCompleted();
    }

    @Override
    public boolean isBuffering() {
        return openingUrl;
    }

    @Override
    public boolean isPrepared() {
        return player.isCompleted();
    }

    @Override
    public boolean isMuted() {
        return player.isPaused();
    }

    public void setContainer(VodPlayerContainer container) {
        this.container = container;
    }

    /**
     * Clearing the saved params means a later retryPlay passes null params to attachWithParams.
     */
    public void setContainerParent(ViewGroup container) {
        originalParent = container;
        originalLayoutParams = null;

        if (this.container != null) {
            this.container.attachTo(originalParent);
        }
    }

    /**
     * With null params this is the same as setContainerParent; otherwise both parent and params
     * are kept for retryPlay.
     */
    public void attachWithLayout(ViewGroup parent, ViewGroup.LayoutParams params) {
        if (params == null) {
            setContainerParent(parent);
        } else {
            originalParent = parent;
            originalLayoutParams = params;

            if (container != null) {
                container.attachWithParams(originalParent, originalLayoutParams);
            }
        }
    }

    public void setDotCallback(VodPlayerDotCallback callback) {
        if (isViewAttached()) {
            getView().setVodPlayerDotCallback(callback);
        }
    }

    /**
     * Attaches through the base presenter, then gives the view a back-reference to this presenter.
     */
    public void bindView(IBaseVodPlayerContract.IBaseVodPlayerView view) {
        super.attachView(view);
        view.setPresenter(this);
    }

    @Override
    public void attachView(View coverView) {
        if (isViewAttached()) {
            getView().removeView(coverView);
        }
    }

    /**
     * Unlike onResume, any leftover backstage record is handled here whatever its age, and then
     * the store is cleared.
     */
    public void initPlayer() {
        String value = DYKV.getByName(PlayerDot.className).getString("playerDotBackstageKey");

        if (!TextUtils.isEmpty(value)) {
            PlayerDot.BackstageBean backstageBean = JSON.parseObject(value, PlayerDot.BackstageBean.class);
            if (backstageBean != null) {
                reportBackstageDot(backstageBean.oid, backstageBean.ev, backstageBean.tt);
            }

            DYKV.getByName(PlayerDot.className).clear();
        }

        player = DYVodPlayer.getInstance(PlayerType.PLAYER_VOD);
        player.setSilent(false);
        player.setUserAgent(null);

        // Built once per presenter. startPlayback, setLooping and onNetworkConnected add it, while
        // stopPlayback and onDestroy remove it.
        playerListener = new SimpleMediaPlayerListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                handlePrepared();
            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                setVideoSize(width, height);
            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                StepLog.record(TAG, "onError what " + what);
                // Stored before stopPlayback, which puts errorCode in its report.
                errorCode = what;
                stopPlayback();

                onPlayerError(what, extra);
            }

            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                // Seek completion clears the seeking flag and resumes a paused player in refresh.
                refresh();
            }

            @Override
            public void onInfo(IMediaPlayer mp, int what, int extra) {
                StepLog.record(TAG, "onInfo what " + what);
                // While buffering is true, seekTo refuses.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    onRenderStart();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // The view is updated first and the flag set after; while buffering is true,
                    // seekTo refuses.
                    onBufferStart();
                    buffering = true;
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    onBufferEnd();
                    buffering = false;
                } else if (what == 10003) {
                    onRenderStart();
                } else if (what == 10005) {
                    // Marks a switch in progress, which makes setScaleMode refuse until 10006 or
                    // 10007 clears it.
                    switching = true;

                    ToastUtils.showShortToast("切换中，请稍后");
                } else if (what == 10006) {
                    switching = false;
                    showError(extra);
                } else if (what == 10007) {
                    switching = false;
                    // For 10007, an extra of 2 clears the flag without a toast; any other value
                    // shows one.
                    if (extra != 2) {
                        ToastUtils.showShortToast("切换失败");
                    }
                }
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Completion goes through showControls, which makes the end record and resets the
                // saved progress to 0.
                showControls();
            }
        };
    }

    public void onRenderStart() {
        if (isViewAttached()) {
            // The flag is checked only with a view attached, so a render start without a view
            // leaves it true for the next one.
            if (firstFrameFlag) {
                firstFrameFlag = false;
                MiaoKaiLog.recordTimestamp(MiaoKaiLog.firstFrameStartKey);
                MiaoKaiLog.printTimings(mediaId);

                reportPlayStart();
            }

            StepLog.record(TAG, "onRenderingStart = " + this);

            getView().resetUi();
        }
    }

    public void onBufferStart() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    public void onBufferEnd() {
        if (isViewAttached()) {
            getView().hideLoadingView();
        }
    }

    public void onPlayerError(int what, int extra) {
        StepLog.record(TAG, "onError what = " + what + ";" + "extra = " + extra);
        if (isViewAttached()) {
            getView().showMobileNetworkTip();
        }
    }

    public void showError(int extra) {
        if (isViewAttached()) {
            getView().setSeekProgress(extra);
        }
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surface) {
        // A null texture never reaches the player; only a non-null surface texture is forwarded.
        if (surface == null && playerDestroyed) {
            return;
        }

        StepLog.record(TAG, "surfaceTexture = " + surface);
        if (surface != null) {
            player.setSurfaceTexture(surface);
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        StepLog.record(TAG, "onVideoSizeChanged " + width + "|" + height);
        if (isViewAttached()) {
            // The view receives the video width and height; the aspect ratio comes from
            // getBufferPercent, which returns 0.
            getView().updateProgress(width, height);
            getView().setAspectRatio(getBufferPercent());
        }
    }

    @Override
    public void setSurface(Surface surface) {
        StepLog.record(TAG, "surface = " + surface);
        player.setSurface(surface);
    }

    @Override
    public void setPlaybackSpeed(float speed, boolean showTip) {
        player.setSpeed(speed);
        if (isViewAttached()) {
            getView().showSpeedTip(speed, showTip);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        StepLog.record(TAG, "holder = " + surfaceHolder + "|this = " + this);

        // A non-null holder is set after clearing the previous display first.
        if (surfaceHolder != null) {
            player.setDisplay(null);
            player.setDisplay(surfaceHolder);
        } else {
            // A null holder detaches the display only when global reuse is off and this
            // presenter's id owns the shared tag, so a screen that took over the player keeps its
            // display.
            if (!GlobalPlayerManager.enabled && this.mediaId != null && this.mediaId.equals(GlobalPlayerManager.tag)) {
                player.setDisplay(null);
            }
        }

    }

    /**
     * Queries the stream for mediaId and always caches it. With applyInfo false the result is
     * applied and opened, and errors show the error UI; with true only the fields and definitions
     * change and errors are silent.
     */
    public void fetchStreamInfo(boolean applyInfo) {
        ServiceGenerator.createService(PlayerApi.class)
                .queryContentStream(mediaId, "1")
                .subscribe(new APISubscriber<PlayerStreamBean>() {
                    @Override
                    public void onError(int errorCode, String message, Throwable t) {
                        if (!applyInfo) {
                            onPlayerError(-1, -1);
                        }
                    }

                    @Override
                    public void onNext(PlayerStreamBean playerStreamBean) {
                        saveToStorage(playerStreamBean);

                        if (!applyInfo) {
                            applyStreamInfo(playerStreamBean);
                        } else {
                            expire = playerStreamBean.expire;
                            playUrl = StreamInfoUtils.getUrl(playerStreamBean);
                            startTimeStamp = StreamInfoUtils.getFileSize(playerStreamBean);

                            updateDefinitions(playerStreamBean);
                        }
                    }
                });
    }

    @Override
    public void start() {
        // Returns at once while the view reports its controls showing, before the network check.
        if (isViewAttached()) {
            if (getView().isControlsShowing()) {
                return;
            }
        }

        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.network_disconnect);
            return;
        }

        // Starts only from a playback state the player accepts; otherwise nothing changes.
        if (player.isInPlaybackState()) {
            player.start();

            if (isViewAttached()) {
                getView().setPlayUI(1);
                hideLoading();
            }
        }
    }

    @Override
    public void pause() {
        player.pause();

        if (isViewAttached()) {
            getView().setPlayUI(0);
        }
    }

    /**
     * Used on completion: makes the end record, then saves progress 0 so the next prepare shows no
     * resume tip.
     */
    @Override
    public void showControls() {
        reportPlayEnd();
        Memory.getInstance().saveProgress(mediaId, 0);

        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    /**
     * Reload path: adds the listener again, queries a new stream when expired or when the flag is
     * true, and otherwise reopens the known URL through prepare.
     */
    @Override
    public void setLooping(boolean looping) {
        StepLog.record(TAG, "reload openVideo = " + playUrl);

        player.addListener(playerListener);
        playerDestroyed = false;

        if (isUrlExpired() || looping) {
            fetchStreamInfo(false);
        } else {
            prepare();
        }

        if (isViewAttached()) {
            getView().hideAdView();

            if (isLive()) {
                getView().setLockViewVisible(true);
            }

            hideLoading();
        }
    }

    public void setLooping3(boolean looping) {
        player.setSilent(looping);
    }

    public void setMute(boolean mute) {
        player.setSkipFrames(mute);
    }

    public void setLocked2(boolean locked) {
        lockedState = locked;

        if (isViewAttached()) {
            getView().setFullScreenMode(locked);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        if (isViewAttached()) {
            getView().setSeekable(muted);
        }
    }

    @Override
    public void prepare() {
        // With no URL known nothing is opened; a pending value is applied only while isBuffering
        // is false.
        if (playUrl != null) {
            if (!isBuffering() && pendingSeek != -1) {
                player.setAspectMode(pendingSeek);
            }

            openingUrl = true;
            player.openVideo(playUrl);

            if (isViewAttached()) {
                getView().hideAdView();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (isViewAttached()) {
            getView().hideBuffering();
            getView().setNetworkTipVisible(true);

            // Play UI codes follow the player state: paused 0, completed 2, running 1; pause and
            // start use the same 0 and 1.
            if (player.isPaused()) {
                getView().setPlayUI(0);
            } else if (player.isCompleted()) {
                getView().setPlayUI(2);
            } else if (player.isPlayerRunning()) {
                getView().setPlayUI(1);
            }

            getView().hideTips();
            getView().setCoverVisible(false);
        }
    }

    @Override
    public void onNetworkSwitched(int networkType) {
        switch (networkType) {
            case 2:
                // For type 2 this acts only while playing or paused: it pauses and shows the title
                // if a network tip is required and a view is attached, and otherwise shows a
                // toast.
                if (isPlaying() || isMuted()) {
                    if (NetworkVodCache.shouldShowNetworkTip() && isViewAttached()) {
                        pause();
                        getView().setTitleVisible(!isLive());
                    } else {
                        ToastUtils.showToast("当前使用流量播放");
                    }
                }
                break;
            case 3:
                // For type 3 this acts only while the view's controls are showing; a paused player
                // goes through start and an idle one through prepare.
                if (isViewAttached()) {
                    if (getView().isControlsShowing()) {
                        ToastUtils.showToast("当前使用WiFi网络播放");
                        getView().hideTips();

                        if (isMuted()) {
                            start();
                        } else if (isLocked()) {
                            prepare();
                        }

                        getView().setPlayUI(1);
                        hideLoading();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNetworkConnected() {
        // Adds the listener again after connectivity returns; both null checks guard against a
        // call before initPlayer finishes.
        if (playerListener != null && player != null) {
            player.addListener(playerListener);
        }
    }

    @Override
    public void onNetworkDisconnected() {
        StepLog.record(TAG, "onNetworkDisconnect");
    }

    @Override
    public void setCustomView(View customView) {
        if (isViewAttached()) {
            getView().addView(customView);
        }
    }

    /**
     * Same as stopPlayback.
     */
    @Override
    public void stop() {
        stopPlayback();
    }

    /**
     * Same as pause.
     */
    public void pauseVideo() {
        pause();
    }

    public boolean isPaused() {
        return player != null && player.isPaused();
    }

    /**
     * Same as isPlaying.
     */
    public boolean isVideoPlaying() {
        return isPlaying();
    }

    /**
     * Same as setContainerParent: the player container goes into parent.
     */
    public void attachToParent(ViewGroup parent) {
        setContainerParent(parent);
    }

    /**
     * Same as toggleScreen: back to portrait.
     */
    public void exitFullScreen() {
        toggleScreen();
    }

    public boolean isPreparing() {
        return player != null && player.isOpening();
    }

    public boolean isError() {
        return player != null && player.playState == DYMediaPlayer.STATE_ERROR;
    }

    /**
     * Whether there is a video (media id) to open again.
     */
    public boolean canReplay() {
        return !TextUtils.isEmpty(mediaId);
    }

    public void stopPlayback() {
        StepLog.record(TAG, "stopPlayback playerDestroyed " + playerDestroyed);

        // While global reuse is on, a call only turns the flag off and leaves the player running;
        // the next call stops it.
        if (GlobalPlayerManager.enabled) {
            GlobalPlayerManager.enabled = false;
            return;
        }

        if (playerDestroyed) {
            return;
        }

        // A completed video keeps its saved progress, which showControls already set to 0.
        if (!player.isCompleted()) {
            Memory.getInstance().saveProgress(mediaId, getCurrentPosition());
        }

        playerDestroyed = true;

        // The server IP is empty when the player has no QoS data; the report also carries the
        // first-open flag and the last error code.
        String serverIp = player.getQos() == null ? "" : player.getQos().mServerIP;
        MiaoKaiLog.reportFastPlay(mediaId, openCount == 1, String.valueOf(errorCode), serverIp);

        reportPlayBreak();

        player.removeListener(playerListener);
        player.stopPlayback();
    }

    public void stopPlaybackByVid(String vid) {
        StepLog.record(TAG, "stopPlayback vid = " + vid);

        // Stops only when the shared tag equals the given vid, so a vid that no longer owns the
        // player is ignored.
        if (GlobalPlayerManager.tag != null && GlobalPlayerManager.tag.equals(vid)) {
            stopPlayback();
        }
    }

    @Override
    public void unbindOrientationDetector(OrientationDetector detector) {
        detector.removeBlockListener(this);
    }

    @Override
    public int getBufferPercent() {
        return 0;
    }

    @Override
    public void setScaleMode(int modeId) {
        // skip seeking within the last second of the video
        if (player.getDuration() - player.getCurrentPosition() < 1000) {
            StepLog.record(TAG, "最后一秒不seek");
            return;
        }

        if (switching) {
            ToastUtils.showShortToast("清晰度切换中, 请稍后再试");
            return;
        }

        // Set before seekTo so that seekTo calls made meanwhile are refused until onSeekComplete
        // reaches refresh.
        seeking = true;

        player.seekTo(modeId);
    }

    @Override
    public void refresh() {
        StepLog.record(TAG, "onSeekComplete");
        seeking = false;

        // After a seek, a paused player resumes, and the UI switches to the playing state.
        if (player != null && player.isPaused()) {
            player.start();

            if (isViewAttached()) {
                getView().setPlayUI(1);
            }
        }
    }
}
