/*
 * Declares the two sides of a video-on-demand player screen in MVP style. The view side shows or
 * hides loading, cover, error, tips, controls and progress; the presenter side controls playback
 * and answers state queries. Each side reaches the other through calls: the view gets its
 * presenter through IBaseVodPlayerView.setPresenter, and the presenter gets the Android view
 * through attachView. Definition choices go to the view as a list of DefinitionInfo through
 * setDefinitionList. The presenter takes one chosen definition string through setDefinition. Both
 * interfaces only declare methods, so any rule about call order or shared state belongs to their
 * implementations.
 */
package com.dranorex.player.contract;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpView;
import com.dranorex.player.bean.BaseVideoBean;
import com.dranorex.player.common.OrientationDetector;
import com.dranorex.player.definition.DefinitionInfo;
import com.dranorex.player.view.VodPlayerDotCallback;

import java.util.List;

public interface IBaseVodPlayerContract {
    /**
     * Fields declared in an interface are implicitly static and final, so this field and the
     * nested patchRedirect fields always stay null.
     */
    public static PatchRedirect patchRedirect = null;

    /**
     * @des 播放器页ui
     */
    interface IBaseVodPlayerView extends MvpView {
        public static PatchRedirect patchRedirect = null;

        void setFullScreenMode(boolean enabled);

        void setPlayButtonVisible(boolean visible);

        void setDefinitionList(List<DefinitionInfo> definitions);

        void showPlayButton();

        void setPresenter(IBaseVodPlayerPresenter presenter);

        void showLoading();

        boolean isShowingError();

        void hideError();

        void hideBuffering();

        void setControlView(View controlView);

        void setTitleVisible(boolean visible);

        void updateProgress(int progress, int secondaryProgress);

        void setSeekable(boolean seekable);

        void setProgressVisible(boolean visible);

        void hideAdView();

        void resetUi();

        void onPrepared();

        void setViewTitle(String title);

        void setCoverVisible(boolean visible);

        void setLoadingVisible(boolean visible);

        void setControlsVisible(boolean visible);

        void setNetworkTipVisible(boolean visible);

        void setLockViewVisible(boolean visible);

        void setAspectRatio(int ratio);

        void setVideoBounds(int videoWidth, int videoHeight, int currentWidth, int currentHeight);

        void dismissControls();

        void addView(View view);

        void hideLoadingView();

        void showPlayError();

        boolean isDragging();

        void setSeekProgress(int percent);

        void removeView(View view);

        void hideTips();

        void showSpeedTip(float speed, boolean addSpeed);

        void showCover();

        void showReplayView();

        void hideCover();

        void showDefinitionTip(boolean show, String definition, boolean isMetaDefinition);

        void showMobileNetworkTip();

        boolean isControlsShowing();

        void setVodPlayerDotCallback(VodPlayerDotCallback callback);

        void setPlayUI(int from);

        void setAllPlayTime(String videoTime);

        void setCustomView(View view);

        void setCustomHorView(View view);

        float getPlayerWidth();
    }

    /**
     * @des 播放器Presenter
     */
     interface IBaseVodPlayerPresenter {
        public static PatchRedirect patchRedirect = null;

        void setVideoBean(BaseVideoBean videoBean);

        void attachView(View view);

        void bindOrientationDetector(OrientationDetector orientationDetector);

        void unbindOrientationDetector(OrientationDetector orientationDetector);

        void toggleScreen();

        void enterFullScreen();

        void showControls();

        void setTitle(String title);

        void prepare();

        void setMuted(boolean muted);

        boolean isMuted();

        boolean isLocked();

        void setLocked(boolean lock);

        boolean isLive();

        boolean isCompleted();

        boolean isPrepared();

        boolean isPlaying();

        boolean isBuffering();

        boolean isFullScreen();

        float getSpeed();

        int getBufferPercent();

        int getDuration();

        int getCurrentPosition();

        /**
         * setSurfaceTexture, setSurface and setDisplay are three alternative ways to hand the
         * player its render target.
         */
        void setSurfaceTexture(SurfaceTexture texture);

        void setSurface(Surface surface);

        void setDisplay(SurfaceHolder holder);

        void setScaleMode(int mode);

        void setDefinition(String definition);

        void setVideoUrl(String link);

        void setPlaybackSpeed(float speed, boolean isLive);

        void setLooping(boolean loop);

        void start();

        void setVideoSize(int width, int height);

        void pause();

        void setCoverView(View view);

        void setCustomView(View view);

        void hideLoading();

        void release();

        void stop();

        void resetPlayer();

        void retryPlay();

        boolean isAdPlaying();

        void refresh();

        void seekTo(int progress);

        /**
         * Returns a long, while getDuration and getCurrentPosition return int.
         */
        long getVideoTime();
    }
}
