/*
 * Android frame layout that draws a video-on-demand player's controls over a PlayerView2 and hands
 * user actions to an IBaseVodPlayerPresenter, which must be set through setPresenter before any
 * touch, click or callback that reads it. Surfaces and textures from the player view go to the
 * presenter. Taps, swipes and the seek bar arrive through VideoPlayerOnGestureListener and the
 * listeners wired in initViews, while the presenter drives the UI back through the contract
 * methods. Three runnables posted on this view's message queue share the fields with those
 * callbacks: progressUpdater refreshes time and seek bar, hideUpperRunnable hides the control
 * layer, and showLoadingRunnable starts the loading animation. The loading, error, mask,
 * memory-prompt and network-tip layers are ViewStubs inflated at most once, on first use, and most
 * methods first pass their arguments to PatchProxy.proxy and return early when its result reports
 * isSupport.
 */
package com.dranorex.player.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.player.listener.OnSurfaceAvailableListener;
import com.evmeto.sdk.player.widget.GestureControlView;
import com.evmeto.sdk.player.widget.PlayerView2;
import com.orhanobut.logger.MasterLog;
import com.dranorex.player.R;
import com.dranorex.player.contract.IBaseVodPlayerContract;
import com.dranorex.player.definition.DefinitionInfo;
import com.dranorex.player.definition.DefinitionManager;
import com.dranorex.player.definition.OnDefinitionInfoChangeListener;
import com.dranorex.player.network.NetworkVodCache;
import com.dranorex.player.rate.HorRateViewManager;
import com.dranorex.player.rate.OnRateClickListener;
import com.dranorex.player.rate.RateUtils;
import com.dranorex.player.utils.NetworkUtils;
import com.dranorex.player.utils.TimeFormatUtils;

import java.util.List;

/**
 * 点播播放器view
 */
public class VodPlayerView extends FrameLayout
        implements OnSurfaceAvailableListener, IBaseVodPlayerContract.IBaseVodPlayerView, View.OnClickListener,
        PlayerGestureListener, CompoundButton.OnCheckedChangeListener,
        OnDefinitionInfoChangeListener, OnRateClickListener {
    /**
     * Handed to every PatchProxy.proxy guard in this class, together with that method's own
     * numeric id and argument types.
     */
    public static PatchRedirect patchRedirect;
    private static final String TAG = VodPlayerView.class.getSimpleName();

    private PlayerView2 playerView;
    /**
     * Inflated once in initViews; shown by setProgressVisible(true) and showCover, hidden by
     * hideUpperRunnable 3000 ms after scheduleHideUpperView.
     */
    private View upperView;//播放按钮，清晰度，进度条等进度
    private ViewGroup customViewLayout;
    /**
     * Read without null checks by most callbacks, so setPresenter has to run before the view
     * receives touches, clicks or surface events.
     */
    private IBaseVodPlayerContract.IBaseVodPlayerPresenter presenter;
    private TextView playTimeText;
    private TextView allTimeText;
    private View timeSeekLayout;//时间栏，包含进度条
    private SeekBar seekBar;//进度条
    private ImageView lockImage;
    private ImageView rateImage;//mini模式倍率按钮
    private ImageView fullscreenButton;//全屏按钮
    private ImageView playImage;//播放按钮
    private TextView definitionText;//清晰度文字
    private TextView horRateText;//全屏模式倍率按钮
    /**
     * Its visibility doubles as the lock state: the lock button's click handler locks when this is
     * visible and unlocks when it is gone.
     */
    private View unlockLayout;//解锁按钮

    /**
     * Inflated on the first showDefinitionTip; null before that, which isDragging and
     * showPlayButton treat as "no prompt showing".
     */
    private View memoryView;//记忆播放布局

    //清晰度，倍率布局
    private View maskView;

    //错误提示
    private View errorView;

    //封面
    private DYImageView coverImage;
    private View coverBackground;

    /**
     * Inflated lazily by the first run of showLoadingRunnable; until then showPlayError only
     * removes the pending runnable.
     */
    private View loadingView;
    /**
     * The fade that showLoadingRunnable starts on the loading icon, cancelled by showPlayError.
     */
    private ObjectAnimator loadingAnimator;

    private GestureControlView gestureControlView;
    private FrameLayout tipsLayout;

    /**
     * Values accepted by setPlayUI, each mapped to one drawable on the play button; any other
     * value leaves the icon unchanged.
     */
    public static final int PLAY_UI_PLAY = 0;
    public static final int PLAY_UI_PAUSE = 1;
    public static final int PLAY_UI_RELOAD = 2;

    /**
     * Created together with rateViewManager in ensureMaskView, so both stay null until a
     * definition list, the rate mask or the definition mask is first requested.
     */
    private DefinitionManager definitionManager;//清晰度管理类
    private HorRateViewManager rateViewManager;//倍率管理类
    /**
     * True until the first hideAdView or a click on the play button while the presenter reports
     * locked; while true, hideAdView delays the loading view by 1000 ms instead of posting it at
     * once.
     */
    private boolean firstControlShow = true;
    /**
     * Remembers whether lockScreen itself turned gestures off, so unlockScreen re-enables them
     * only in that case and leaves gestures disabled by setFullScreenMode alone.
     */
    private boolean lockedByGesture;
    /**
     * Set while the user drags the seek bar or swipes horizontally; progressUpdater skips its
     * refresh and stops rescheduling while this is true, so the live position does not overwrite
     * the drag preview.
     */
    private boolean seeking;

    private View networkVerView;
    private ViewGroup networkVerLayout;
    private TextView networkVerText;
    private CheckBox networkVerCheckBox;
    private View networkHorView;
    private ViewGroup networkHorLayout;
    private TextView networkHorText;
    private CheckBox networkHorCheckBox;
    /**
     * The "don't remind me this week" choice shared by both network-tip checkboxes, so switching
     * orientation keeps the same tick; on continue it decides whether
     * NetworkVodCache.markWeekShown runs.
     */
    private boolean continueWeekChecked;
    /**
     * Seek bar progress captured in onDown, the base that onHorizontalScroll adds the swipe
     * distance to.
     */
    private int downProgress;
    /**
     * Last clamped progress computed by onHorizontalScroll; seekToProgress turns it into a target
     * when the finger lifts.
     */
    private int seekProgress;
    /**
     * Supplied by setCustomView and moved between customViewLayout and the vertical network tip;
     * setCustomHorView does the same for customHorView with the horizontal tip.
     */
    private View customView;
    private View customHorView;
    private VideoPlayerOnGestureListener gestureListener;
    private VodPlayerDotCallback dotCallback;

    // 进度条定时更新任务
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // PatchProxy guard: when the redirect reports isSupport, this run is skipped and
            // nothing is rescheduled.
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6103, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // Refreshes only while playing and not dragging; otherwise it returns without posting
            // itself again, so the chain restarts only when another method calls
            // scheduleProgressUpdate.
            if (presenter.isPlaying() && !seeking) {
                int currentPosition = presenter.getCurrentPosition();
                int duration = presenter.getDuration();
                // A zero duration would make the seek-bar ratio below divide by zero; returning
                // here also stops the update chain.
                if (duration == 0) {
                    return;
                }
                if (dotCallback != null) {
                    dotCallback.onPlayProgress(currentPosition);
                }
                playTimeText.setText(TimeFormatUtils.formatTime( currentPosition ));
                // Reschedules for the next whole second of the position before the bar is moved,
                // keeping the chain alive while playback continues.
                scheduleProgressUpdate( currentPosition );
                // Widened to long because position times max can exceed the int range: a position
                // of 3,600,000 with a max of 1000 gives 3,600,000,000 before dividing; with
                // duration 7,200,000 the bar lands at 500.
                long pos = Long.valueOf(currentPosition) * seekBar.getMax() / duration;
                seekBar.setProgress( Long.valueOf(pos).intValue() );
            }
        }
    };

    /**
     * 隐藏上层View任务
     */
    private Runnable hideUpperRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6297, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // Posted by scheduleHideUpperView; setProgressVisible(false), showCover and a drag
            // start remove it so the controls stay up in those cases.
            upperView.setVisibility(GONE);
        }
    };

    /**
     * 显示loading任务
     */
    private Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6127, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // Clears the control layer, then calls hideCover (which stops any earlier loading
            // animation and hides the loading view) and hideLoadingView (which hides the error
            // layer) before showing the loading view again.
            setProgressVisible(false);
            hideCover();
            hideLoadingView();
            if (loadingView == null) {
                // 加载加载动画
                ViewStub viewStub = findViewById(R.id.vod_player_loading_view);
                loadingView = viewStub.inflate();
            }
            loadingView.setVisibility(View.VISIBLE);
            ImageView imageView = loadingView.findViewById(R.id.iv_play);
            // Each run starts a new endless 1000 ms fade of iv_play from opaque to clear. It is kept
            // so that showPlayError cancels it; hideCover above has cancelled the previous run's.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f, 0f);
            translationX.setDuration(1000);
            translationX.setRepeatMode(ObjectAnimator.RESTART);
            translationX.setRepeatCount(ObjectAnimator.INFINITE);
            translationX.start();
            loadingAnimator = translationX;
        }
    };

    public VodPlayerView(Context context) {
        this(context, null);
    }

    /**
     * Inflates vod_player_view into this frame and binds every control; the one-argument
     * constructor reaches here with null attributes.
     */
    public VodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.vod_player_view, this);
        initViews();
    }

    public VodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Must run exactly once per instance because it inflates the upper-view stub, which cannot
        // be inflated a second time.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6232, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        //播放界面
        playerView = findViewById(R.id.vod_player_view);
        playerView.setOnSurfaceAvailableListener(this);
        // Presumably enables the player view's own gesture layer; the gestures handled in this
        // class come from playClickView below.
        playerView.setGestureVisible(true);
        //控制界面，进度界面
        upperView =
                ((ViewStub) findViewById(R.id.group_vod_player_upper_view)).inflate();
        View playClickView = findViewById(R.id.play_click_view);
        playImage = findViewById(R.id.vod_player_image_view);
        playImage.setOnClickListener(this);
        playTimeText = findViewById(R.id.play_time);
        allTimeText = findViewById(R.id.all_time);
        timeSeekLayout = findViewById(R.id.time_and_seekbar_layout);
        seekBar = findViewById(R.id.vod_seekbar);
        lockImage = findViewById(R.id.vod_lock_img);
        lockImage.setOnClickListener(this);
        rateImage = findViewById(R.id.ver_vod_play_rate_img);
        rateImage.setOnClickListener(this);
        horRateText = findViewById(R.id.hor_vod_play_rate_text);
        horRateText.setOnClickListener(this);
        definitionText = findViewById(R.id.vod_definition_text);
        definitionText.setOnClickListener(this);
        unlockLayout = findViewById(R.id.vod_unlock_layout);
        customViewLayout = findViewById(R.id.custom_view_layout);
        coverImage = findViewById(R.id.vod_cover);
        coverBackground = findViewById(R.id.vod_cover_background);
        gestureControlView = findViewById(R.id.vod_player_brightness_volume);
        // The listener turns raw gestures into the PlayerGestureListener callbacks implemented
        // here (onDown, onSingleTap and the three scroll directions).
        gestureListener = new VideoPlayerOnGestureListener(getContext());
        gestureListener.setPlayerGestureListener(this);
        final GestureDetector gestureDetector =
                new GestureDetector(getContext(), gestureListener);
        // Long press is turned off so a held finger keeps producing scroll events for seeking,
        // brightness and volume.
        gestureDetector.setIsLongpressEnabled(false);
        playClickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, 6197, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupport) {
                    return (boolean) proxyResult.result;
                }
                // While neither playing nor muted, touches are not consumed, so no tap toggles
                // controls and no swipe seeks.
                if (!presenter.isPlaying() && !presenter.isMuted()) {
                    return false;
                }
                // The swipe seek is committed here on finger up or cancel, because
                // onHorizontalScroll only moves the bar; without this step a horizontal swipe
                // would change the bar but never the playback position.
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (VodPlayerView.this.seeking) {
                        seekToProgress();
                        VodPlayerView.this.seeking = false;
                    }
                }
                // Every touch that gets past the check above reaches the detector, and its result
                // decides whether the touch is consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });
        // 默认隐藏控制界面
        setProgressVisible(false);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6146, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Only user drags update the time label, so the setProgress calls from
                // progressUpdater and onHorizontalScroll do not rewrite it a second time.
                if (fromUser) {
                    // Preview time for the thumb position: duration 600,000 at progress 250 of max
                    // 1000 shows 150,000.
                    long pos = Long.valueOf(presenter.getDuration()) * progress / seekBar.getMax();
                    playTimeText.setText(TimeFormatUtils.formatTime( Long.valueOf(pos).intValue() ));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{seekBar}, this, patchRedirect, false, 6147, new Class[]{SeekBar.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.d(TAG, "onStartTrackingTouch");
                // Pauses progressUpdater's refresh and cancels the auto-hide so the bar stays
                // visible for the whole drag.
                seeking = true;
                removeCallbacks(hideUpperRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{seekBar}, this, patchRedirect, false, 6148, new Class[]{SeekBar.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Same duration times progress over max mapping as the preview, computed in long
                // before narrowing to int.
                long seekTo = Long.valueOf(presenter.getDuration()) * seekBar.getProgress() / seekBar.getMax();
                MasterLog.d(TAG, "onStopTrackingTouch = " + seekTo);
                if (dotCallback != null) {
                    // The callback receives the position from before the jump, since the new
                    // target is applied only below.
                    dotCallback.onDotEvent(String.valueOf(presenter.getCurrentPosition()));
                }
                scheduleHideUpperView();
                // The computed target is handed to the presenter through setScaleMode.
                presenter.setScaleMode(Long.valueOf(seekTo).intValue());
                // Restarts the refresh chain; its first delay comes from the duration's remainder,
                // e.g. a duration of 90,500 gives 500 ms.
                scheduleProgressUpdate(presenter.getDuration());
                seeking = false;
            }
        });

        fullscreenButton = findViewById(R.id.vod_fullscreen_button);
        fullscreenButton.setOnClickListener(this);
        tipsLayout = findViewById(R.id.video_tips_view_layout);
    }

    /**
     * 加载错误布局
     */
    private void ensureErrorView() {
        // Callers must check errorView for null first, since a second inflate of the same stub is
        // not possible; showMobileNetworkTip does.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6233, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ViewStub viewStub = findViewById(R.id.vod_error_view);
        errorView = viewStub.inflate();
        // A clickable root consumes touches, so taps on the error layer do not reach the gesture
        // area underneath.
        errorView.setClickable(true);
        TextView tvError = errorView.findViewById(R.id.dy_player_load_fail_reload);
        tvError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6137, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The reload text's only action is presenter.setLooping(true).
                presenter.setLooping(true);
            }
        });
    }

    /**
     * 第一次显示清晰度，倍率时，初始化布局和相关管理类
     */
    private void ensureMaskView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6278, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Inflates the mask once and builds both managers on it; every path that shows the rate or
        // definition panels comes through here first.
        if (maskView == null) {
            ViewStub viewStub = findViewById(R.id.vod_player_mask_view);
            maskView = viewStub.inflate();
            maskView.setVisibility(View.GONE);
            // 点击其他区域的时候隐藏
            findViewById(R.id.vod_player_mask_layout).setOnClickListener(this);
            rateViewManager = new HorRateViewManager();
            // Registers this view as the rate click listener, so onRateSelected only fires once
            // the mask exists.
            rateViewManager.bind(maskView, this);
            ViewGroup definitionLayout =
                    maskView.findViewById(R.id.hor_vod_player_definition_layout);
            // The manager gets definitionText as well, so it can update the label shown on the
            // control bar.
            definitionManager = new DefinitionManager(definitionLayout, definitionText);
            // Registers this view as the definition listener, which is why onUrlSelected and
            // onMetaSelected can hide maskView without a null check.
            definitionManager.setOnInfoChangeListener(this);
        }
    }

    /**
     * 按拖动后的进度跳转
     */
    private void seekToProgress() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6274, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Guards the null presenter that this method alone checks; the target is seekProgress
        // scaled by duration over max, e.g. 650 of 1000 on a 600,000 duration gives 390,000.
        if (presenter != null) {
            long seekTo = Long.valueOf(presenter.getDuration()) * seekProgress / seekBar.getMax();
            presenter.setScaleMode(Long.valueOf(seekTo).intValue());
            // Unlike the seek-bar path, the refresh chain here is timed from the target itself, so
            // the first update lands on the next whole second after it.
            scheduleProgressUpdate(Long.valueOf(seekTo).intValue());
        }
    }

    private void scheduleLoadingShow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6266, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Removing first keeps a single pending show, so repeated calls push the loading view back
        // to 1000 ms after the latest call.
        removeCallbacks(showLoadingRunnable);
        postDelayed(showLoadingRunnable, 1000);
    }

    /**
     * 定时刷新进度
     * @param currentPosition 当前进度
     */
    private void scheduleProgressUpdate(int currentPosition) {
        if (PatchProxy.proxy(new Object[]{new Integer(currentPosition)}, this, patchRedirect, false, 6268, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Removing first keeps at most one progressUpdater in the queue however many callers
        // schedule it.
        removeCallbacks(progressUpdater);
        // 对齐到下一个整秒时刷新
        postDelayed(progressUpdater, 1000 - (currentPosition % 1000));
    }

    //隐藏上层view
    private void scheduleHideUpperView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6267, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Restarting the 3000 ms countdown on each call means the controls hide 3 s after the
        // latest interaction.
        removeCallbacks(hideUpperRunnable);
        postDelayed(hideUpperRunnable, 3000);
    }

    /**
     * 显示清晰度布局
     */
    private void showDefinitionView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6224, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Lazily creates the mask and managers; the definition panel replaces the rate panel
        // inside the same mask.
        ensureMaskView();
        maskView.setVisibility(View.VISIBLE);
        rateViewManager.setLayoutVisible(false);
        definitionManager.setVisible(true);
    }

    /**
     * 单击手势回调接口，用于展示/隐藏控制界面
     * @param e 触摸事件对象
     */
    @Override
    public void onSingleTap(MotionEvent e) {
        if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 6272, new Class[]{MotionEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only playing or muted playback toggles the controls; in other states a tap changes
        // nothing.
        if (presenter.isPlaying() || presenter.isMuted()) {
            if (upperView.getVisibility() == VISIBLE) {
                setProgressVisible(false);
            } else {
                setProgressVisible(true);
            }
        }
    }

    @Override
    public void hideLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6250, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Only the error layer is hidden here; nothing happens before that layer has been
        // inflated.
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    @Override
    public void showPlayError() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6248, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // hideCover, resetUi and showMobileNetworkTip all stop loading this way: a pending delayed
        // show is dropped, the icon's fade cancelled and the loading view hidden. Before the view
        // is inflated, only the removal happens.
        removeCallbacks(showLoadingRunnable);
        if (loadingView != null) {
            ImageView imageView = loadingView.findViewById(R.id.iv_play);
            Animation animation = imageView.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            if (loadingAnimator != null) {
                loadingAnimator.cancel();
            }
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6259, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // While a network tip is showing, the custom views stay inside that tip and this method
        // does nothing.
        if (isControlsShowing()) {
            return;
        }
        // Two of the four combinations act: visible and not live shows customView, not visible and
        // live shows customHorView; the other two leave customViewLayout untouched.
        if (visible && !presenter.isLive()) {
            customViewLayout.removeAllViews();
            if (customView != null) {
                // Android refuses to add a child that still has a parent, so it is detached first;
                // removeAllViews also drops any siblings in that old parent, such as other content
                // of a network-tip layout.
                if (customView.getParent() != null) {
                    if (customView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) customView.getParent()).removeAllViews();
                    }
                }
                customViewLayout.addView(customView);
            }
        } else if (!visible && presenter.isLive()) {
            customViewLayout.removeAllViews();
            if (customHorView != null) {
                if (customHorView.getParent() != null) {
                    if (customHorView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) customHorView.getParent()).removeAllViews();
                    }
                }
                customViewLayout.addView(customHorView);
            }
        }
    }

    @Override
    public void setControlsVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6254, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        gestureControlView.hideOperationView();
        // The fullscreen button is shown exactly when the definition and rate texts are hidden,
        // and the other way round.
        fullscreenButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        definitionText.setVisibility(visible ? View.VISIBLE : View.GONE);
        horRateText.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6255, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (visible) {
            upperView.setVisibility(VISIBLE);
            // Showing starts the 3000 ms auto-hide; hiding cancels it so a stale run does not fire
            // later.
            scheduleHideUpperView();
        } else {
            removeCallbacks(hideUpperRunnable);
            upperView.setVisibility(GONE);
        }
    }

    @Override
    public void showReplayView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6223, new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Only restarts the auto-hide countdown; visibility is not changed here.
        scheduleHideUpperView();
    }

    @Override
    public boolean isControlsShowing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6216, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        // Reports true while either network tip is visible; before a tip is inflated its field is
        // null and counts as hidden.
        if (networkVerView != null && networkVerView.getVisibility() == VISIBLE) {
            return true;
        }
        if (networkHorView != null && networkHorView.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void setVideoBounds(int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, 6231, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (timeSeekLayout != null) {
            // The same padding is applied to the time bar and the custom view area so both stay
            // inside the given video bounds.
            timeSeekLayout.setPadding(left, top, right, bottom);
        }
        if (customViewLayout != null) {
            customViewLayout.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void hideCover() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6252, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Delegates entirely to showPlayError, i.e. stops and hides the loading animation.
        showPlayError();
    }

    @Override
    public void setCustomView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 6257, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        customView = view;
        // Placement goes through setLoadingVisible, so the view is attached only when playback is
        // not live and no network tip is showing.
        setLoadingVisible(true);
    }

    @Override
    public void dismissControls() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6251, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Delegates to hideAdView, which schedules or posts the loading view.
        hideAdView();
    }

    @Override
    public void showSpeedTip(float speed, boolean showTip) {
        if (PatchProxy.proxy(new Object[]{new Float(speed), new Byte(showTip ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6221, new Class[]{Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The icon follows the presenter's current speed, while the toast below uses the speed
        // argument.
        rateImage.setImageResource(RateUtils.getRateIcon( presenter.getSpeed() ));
        if (showTip) {
            ToastUtils.showShortToast( speed + "X" );
        }
        if (rateViewManager != null) {
            // The rate panel exists only after ensureMaskView, hence the null check.
            rateViewManager.highlightSelectedRate(presenter);
        }
        // Exactly 1 shows the plain label; any other speed shows its value, e.g. 1.5 becomes
        // "1.5X".
        if (presenter.getSpeed() == 1) {
            horRateText.setText( "倍速" );
        } else {
            horRateText.setText( presenter.getSpeed() + "X" );
        }
    }

    @Override
    public boolean isDragging() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6219, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        // Reports true while either memory prompt layout is visible, and false before the memory
        // view is inflated.
        if (memoryView == null) {
            return false;
        }
        View memoryVerLayout =
                memoryView.findViewById(R.id.vod_player_memory_ver_layout);
        View memoryHorLayout =
                memoryView.findViewById(R.id.vod_player_memory_hor_layout);
        return memoryVerLayout.getVisibility() == VISIBLE
                || memoryHorLayout.getVisibility() == VISIBLE;
    }

    @Override
    public void showPlayButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6218, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Nothing to fade before showDefinitionTip has inflated the memory view.
        if (memoryView == null) {
            return;
        }
        final View memoryVerLayout =
                memoryView.findViewById(R.id.vod_player_memory_ver_layout);
        final View memoryHorLayout =
                memoryView.findViewById(R.id.vod_player_memory_hor_layout);
        AlphaAnimation alphaAnimation =
                (AlphaAnimation) AnimationUtils.loadAnimation(getContext(),
                        R.anim.vod_memory_hide_anim);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 6002, new Class[]{Animation.class}, Void.TYPE).isSupport) {
                    return;
                }
                memoryVerLayout.setVisibility(GONE);
                memoryHorLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The vertical layout is checked first; if neither is visible no animation starts and both
        // keep their state.
        if (memoryVerLayout.getVisibility() == VISIBLE) {
            memoryVerLayout.startAnimation(alphaAnimation);
        } else if (memoryHorLayout.getVisibility() == VISIBLE) {
            memoryHorLayout.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void setPlayButtonVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6222, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Toggles the rate icon shown in the non-fullscreen layout.
        rateImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSeekProgress(int currentPositionInList) {
        if (PatchProxy.proxy(new Object[]{new Integer(currentPositionInList)}, this, patchRedirect, false, 6226, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (definitionManager != null) {
            // Definitions exist only after ensureMaskView, so before then the call does nothing.
            definitionManager.highlightSelected(currentPositionInList);
        }
    }

    @Override
    public void setCustomHorView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 6258, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        customHorView = view;
        // Passing false routes the view through setLoadingVisible's live branch, so it is attached
        // only for live playback with no network tip showing.
        setLoadingVisible( false );
    }

    @Override
    public void setViewTitle(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 6260, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        //封面显示时才加载
        if (coverImage.getVisibility() != View.VISIBLE) {
            return;
        }
        DYImageLoader.getInstance().loadBitmap( getContext(), url, new DYImageLoader.OnBitmapListener() {
            @Override
            public void onBitmap(Bitmap bmp) {
                if (PatchProxy.proxy(new Object[]{bmp}, this, patchRedirect, false, 6144, new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
                    return;
                }
                // A failed load returns no bitmap and leaves the cover as it was.
                if (bmp == null) {
                    return;
                }
                int w = DYWindowUtils.getScreenWidth();
                int h = DYWindowUtils.getScreenHeight();
                // 竖屏时按16:9的区域显示
                boolean portrait = h > w;
                if (portrait) {
                    h = w * 9 / 16;
                }
                int bw = bmp.getWidth();
                int bh = bmp.getHeight();
                // A zero side would make the aspect ratio below divide by zero or be infinite.
                if (bh == 0 || bw == 0) {
                    return;
                }
                float imgScale = (float) bw / bh;
                float imgViewScale = portrait ? 1.7777778F : (float) w / h;
                float realW, realH;
                // Fits the image inside the box: a 1000 x 1000 image in the 1080 x 607 box is
                // wider-limited by height, giving 607 x 607; in landscape 2340 x 1080 a 1920 x
                // 1080 image uses the height, giving 1920 x 1080, centered.
                if (imgScale > imgViewScale) {
                    // 用view的宽
                    realW = w;
                    realH = realW / imgScale;
                } else {
                    // 用view的高
                    realH = h;
                    realW = realH * imgScale;
                }
                FrameLayout.LayoutParams lp =
                        new FrameLayout.LayoutParams(Math.round(realW),
                                Math.round(realH));
                lp.gravity = Gravity.CENTER;
                coverImage.setLayoutParams(lp);
                coverImage.setDYForeground( new BitmapDrawable(bmp) );
                coverImage.setVisibility(View.VISIBLE);
                coverBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void error() {

            }

            @Override
            public void complete() {

            }
        });
    }

    @Override
    public void showCover() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6253, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Unlike setProgressVisible(true), no auto-hide is scheduled, so the controls stay up with
        // the seek bar disabled until setCoverVisible(false) re-enables it.
        removeCallbacks(hideUpperRunnable);
        upperView.setVisibility(View.VISIBLE);
        seekBar.setEnabled(false);
        playTimeText.setText( TimeFormatUtils.formatTime( 0 ) );
    }

    @Override
    public void hideTips() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6227, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The mask is hidden only if it has been inflated.
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMobileNetworkTip() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6249, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Stops any loading animation first so it does not run behind the error layer.
        showPlayError();
        if (errorView == null) {
            ensureErrorView();
        }
        errorView.setVisibility(VISIBLE);
    }

    @Override
    public void showDefinitionTip(final boolean vertical, String time, boolean isMuted) {
        if (PatchProxy.proxy(new Object[]{new Byte(vertical ? (byte) 1 : (byte) 0), time, new Byte(isMuted ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6217, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The memory view is inflated once; later calls reuse it and rebind the same click
        // listeners.
        if (memoryView == null) {
            ViewStub viewStub = this.findViewById(R.id.vod_player_memory_view);
            memoryView = viewStub.inflate();
        }
        memoryView.setVisibility(VISIBLE);
        final View memoryVerLayout =
                memoryView.findViewById(R.id.vod_player_memory_ver_layout);
        final View memoryHorLayout =
                memoryView.findViewById(R.id.vod_player_memory_hor_layout);
        ImageView verCloseImage =
                memoryView.findViewById(R.id.vod_player_memory_ver_close);
        ImageView horCloseImage =
                memoryView.findViewById(R.id.vod_player_memory_hor_close);
        TextView verTimeText = memoryView.findViewById(R.id.vod_player_memory_ver_time);
        TextView horTimeText = memoryView.findViewById(R.id.vod_player_memory_hor_time);
        TextView verPlayButton = memoryView.findViewById(R.id.vod_player_memory_ver_play);
        TextView horPlayButton = memoryView.findViewById(R.id.vod_player_memory_hor_play);
        verCloseImage.setOnClickListener(this);
        horCloseImage.setOnClickListener(this);
        verPlayButton.setOnClickListener(this);
        horPlayButton.setOnClickListener(this);
        verTimeText.setText("记忆您上次看到" + time);
        horTimeText.setText("记忆您上次看到" + time);
        // When muted, both layouts are hidden now and slide in after 1000 ms; otherwise the one
        // matching the orientation appears at once.
        if (isMuted) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6166, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim
                            .vod_memory_show_anim);
                    memoryVerLayout.startAnimation(translateAnimation);
                    // Both layouts share one animation instance; the vertical flag then decides
                    // which one is visible.
                    memoryHorLayout.startAnimation(translateAnimation);
                    if (vertical) {
                        //竖屏
                        memoryVerLayout.setVisibility(VISIBLE);
                        memoryHorLayout.setVisibility(GONE);
                    } else {
                        memoryVerLayout.setVisibility(GONE);
                        memoryHorLayout.setVisibility(VISIBLE);
                    }
                }
            }, 1000);
            memoryVerLayout.setVisibility(View.GONE);
            memoryHorLayout.setVisibility(View.GONE);
        } else {
            if (vertical) {
                //竖屏
                memoryVerLayout.setVisibility(VISIBLE);
                memoryHorLayout.setVisibility(GONE);
            } else {
                memoryVerLayout.setVisibility(GONE);
                memoryHorLayout.setVisibility(VISIBLE);
            }
        }
        // Ten seconds after every call the prompt fades out through showPlayButton; runnables from
        // earlier calls are not removed, so each still fires on its own schedule.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6202, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                showPlayButton();
            }
        }, 10000);
    }

    @Override
    public void setFullScreenMode(boolean fullscreen) {
        if (PatchProxy.proxy(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6256, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Swipe gestures are enabled only in fullscreen; lockScreen and unlockScreen also toggle
        // this flag through lockedByGesture.
        gestureListener.setGestureEnabled( fullscreen );
    }

    @Override
    public void setDefinitionList(List<DefinitionInfo> definitionList) {
        if (PatchProxy.proxy(new Object[]{definitionList}, this, patchRedirect, false, 6225, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // The mask and DefinitionManager must exist before definitions can be stored, so they are
        // created here if needed.
        ensureMaskView();
        definitionManager.setDefinitions(definitionList);
    }

    @Override
    public float getPlayerWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6275, new Class[0], Float.TYPE);
        if (proxyResult.isSupport) {
            return (float) proxyResult.result;
        }
        // The width of this frame in pixels, widened to float.
        return getWidth();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6238, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupport) {
            return;
        }
        // Hands the new surface holder to the presenter; surfaceDestroyed passes null.
        presenter.setDisplay(holder);
    }

    @Override
    public void setPresenter(IBaseVodPlayerContract.IBaseVodPlayerPresenter presenter) {
        if (PatchProxy.proxy(new Object[]{presenter}, this, patchRedirect, false, 6239, new Class[]{IBaseVodPlayerContract.IBaseVodPlayerPresenter.class}, Void.TYPE).isSupport) {
            return;
        }
        // Must be the first call after construction, since this and most other methods read the
        // presenter without null checks.
        this.presenter = presenter;
        allTimeText.setText( TimeFormatUtils.formatTime( presenter.getDuration() ) );
        // Starts the refresh chain, first firing on the next whole second of the current position.
        scheduleProgressUpdate( this.presenter.getCurrentPosition() );
    }

    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6245, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Sets the reload icon, hides the time bar, shows the control layer with a disabled seek
        // bar, fills the play time with the duration and reports completion to the callback.
        setPlayUI(VodPlayerView.PLAY_UI_RELOAD);
        setNetworkTipVisible( false );
        showCover();
        playTimeText.setText( TimeFormatUtils.formatTime( presenter.getDuration() ) );
        if (dotCallback != null) {
            dotCallback.onComplete();
        }
        // Unlocks before hiding the lock button so the screen is not left locked with no button to
        // undo it.
        unlockScreen();
        lockImage.setVisibility( View.GONE );
    }

    @Override
    public boolean isShowingError() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6228, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        // True until definitions have been supplied, and also when the supplied list is empty.
        return definitionManager == null || definitionManager.isEmpty();
    }

    /**
     * 横向滑动手势回调接口，用于拖动进度条
     * @param e 第一次按下事件对象
     * @param e2 移动事件对象
     * @param distanceX X轴移动距离
     * @param distanceY Y轴移动距离
     */
    @Override
    public void onHorizontalScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY) {
        if (PatchProxy.proxy(new Object[]{e, e2, new Float(distanceX), new Float(distanceY)}, this, patchRedirect, false, 6271, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Marks a drag so progressUpdater stops overwriting the bar, and the touch listener
        // commits the seek when the finger lifts.
        seeking = true;
        float mVirtual = e2.getX() - e.getX();
        setProgressVisible(true);
        // Swipe distance as a share of view width, in progress units: 270 px on a 1080 px view
        // with max 1000 gives 250.
        long dur = Math.round(mVirtual / getWidth() * seekBar.getMax());
        int progress;
        final int max = seekBar.getMax();
        // Added to the progress captured in onDown and clamped to 0..max: 400 plus 250 gives 650,
        // while 900 plus 250 is capped at 1000.
        progress = downProgress + (int) dur;
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        // Only the preview time and bar move here; seekProgress is committed later by
        // seekToProgress.
        long seekTo = Long.valueOf(presenter.getDuration()) * progress / seekBar.getMax();
        playTimeText.setText( TimeFormatUtils.formatTime( Long.valueOf(seekTo).intValue() ) );
        seekProgress = progress;
        seekBar.setProgress(progress);
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture) {
        if (PatchProxy.proxy(new Object[]{surfaceTexture}, this, patchRedirect, false, 6234, new Class[]{SurfaceTexture.class}, Void.TYPE).isSupport) {
            return;
        }
        // Passes the texture to the presenter; onSurfaceTextureDestroyed later passes null.
        presenter.setSurfaceTexture(surfaceTexture);
    }

    @Override
    public void hideError() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6215, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Empties the tip layouts so the custom views are free to move back into customViewLayout.
        if (networkVerView != null) {
            networkVerView.setVisibility(View.GONE);
            networkVerLayout.removeAllViews();
        }
        if (networkHorView != null) {
            networkHorView.setVisibility(View.GONE);
            networkHorLayout.removeAllViews();
        }
        // With both tips hidden, setLoadingVisible no longer returns early: not live puts
        // customView back, live puts customHorView back.
        setLoadingVisible( !presenter.isLive() );
    }

    /**
     * 左侧竖向滑动手势回调接口，用于调节屏幕亮度
     * @param e 第一次按下事件对象
     * @param e2 移动事件对象
     * @param distanceX X轴移动距离
     * @param distanceY Y轴移动距离
     */
    @Override
    public void onLeftScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY) {
        if (PatchProxy.proxy(new Object[]{e, e2, new Float(distanceX), new Float(distanceY)}, this, patchRedirect, false, 6269, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Vertical scroll on the left side goes to the brightness control.
        gestureControlView.onBrightnessScroll( distanceY );
    }

    @Override
    public void hideBuffering() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6262, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Asks the player view to release its view.
        playerView.releaseView();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both orientations' checkboxes write one shared flag; other buttons are ignored.
        if (button == networkHorCheckBox || button == networkVerCheckBox) {
            continueWeekChecked = isChecked;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6263, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Play button: muted starts playback, playing pauses it, prepared calls setLooping(false),
        // and locked also clears firstControlShow before the same call.
        if (v.getId() == R.id.vod_player_image_view) {
            if (dotCallback != null) {
                dotCallback.onVideoClick();
            }
            if (presenter.isMuted()) {
                scheduleHideUpperView();
                scheduleProgressUpdate( presenter.getDuration() );
                presenter.start();
                return;
            }
            if (presenter.isPlaying()) {
                // While paused the controls stay up, so the auto-hide is cancelled rather than
                // restarted.
                removeCallbacks(hideUpperRunnable);
                presenter.pause();
            } else if (presenter.isPrepared()) {
                scheduleHideUpperView();
                scheduleProgressUpdate( presenter.getDuration() );
                presenter.setLooping( false );
            } else if (presenter.isLocked()) {
                firstControlShow = false;
                presenter.setLooping( false );
            }
        } else if (v.getId() == R.id.vod_fullscreen_button) {
            if (dotCallback != null) {
                dotCallback.onSwitchScreen();
            }
            // Not-live playback enters fullscreen; live playback toggles the screen instead.
            if (!presenter.isLive()) {
                presenter.enterFullScreen();
            } else {
                presenter.toggleScreen();
            }
        } else if (v.getId() == R.id.network_continue_layout) {
            // Continue on mobile data: both tips close and custom views return, then playback
            // resumes from muted or is prepared anew.
            hideError();
            if (presenter.isMuted()) {
                presenter.start();
            } else {
                presenter.prepare();
            }
            NetworkVodCache.markViewed();
            // Only a ticked checkbox records the weekly flag; the viewed mark is set on every
            // continue.
            if (continueWeekChecked) {
                NetworkVodCache.markWeekShown();
            }
            ToastUtils.showToast( "当前使用流量播放" );
        } else if (v.getId() == R.id.vod_player_memory_ver_close
                || v.getId() == R.id.vod_player_memory_hor_close) {
            // Close fades the memory prompt out without touching playback.
            showPlayButton();
        } else if (v.getId() == R.id.vod_player_memory_ver_play
                || v.getId() == R.id.vod_player_memory_hor_play) {
            showPlayButton();
            // The play button on the prompt fades it out and calls presenter.release().
            presenter.release();
        } else if (v.getId() == R.id.vod_lock_img) {
            // A visible unlock layout means the screen is unlocked, so this click locks it;
            // otherwise it unlocks.
            if (unlockLayout.getVisibility() == View.VISIBLE) {
                lockScreen();
            } else {
                unlockScreen();
            }
        } else if (v.getId() == R.id.ver_vod_play_rate_img) {
            // Each tap advances to the rate RateUtils.getNextRate returns and shows a toast
            // through showSpeedTip.
            presenter.setPlaybackSpeed(RateUtils.getNextRate(presenter.getSpeed()), true);
        } else if (v.getId() == R.id.hor_vod_play_rate_text) {
            showMaskRateView();
            setProgressVisible( false );
        } else if (v.getId() == R.id.vod_definition_text) {
            showDefinitionView();
            setProgressVisible( false );
        } else if (v.getId() == R.id.vod_player_mask_layout) {
            // The listener on this layout exists only after ensureMaskView, so maskView is already
            // inflated here.
            maskView.setVisibility( View.GONE );
            setProgressVisible( true );
            //不是loading就显示封面
            if (!presenter.isBuffering()) {
                showCover();
            }
        }
    }

    private void showMaskRateView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6277, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Shows the rate panel in place of the definition panel inside the shared mask and
        // highlights the current speed.
        ensureMaskView();
        maskView.setVisibility(VISIBLE);
        rateViewManager.setLayoutVisible( true );
        rateViewManager.highlightSelectedRate(presenter);
        definitionManager.setVisible( false );
    }

    private void unlockScreen() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6265, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Makes the unlock layout visible again, which onClick reads as the unlocked state.
        unlockLayout.setVisibility(View.VISIBLE);
        lockImage.setImageResource(R.drawable.vod_unlocking_img);
        // Gestures are re-enabled only if lockScreen turned them off, so gestures disabled outside
        // fullscreen stay off.
        if (lockedByGesture) {
            lockedByGesture = false;
            gestureListener.setGestureEnabled( true );
        }
        presenter.setLocked(false);
    }

    private void lockScreen() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6264, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        lockImage.setImageResource(R.drawable.vod_locking_img);
        unlockLayout.setVisibility(View.GONE);
        // Records that the lock disabled the gestures, so unlocking can restore exactly that; if
        // they were already off, the flag stays false.
        if (gestureListener.isGestureEnabled()) {
            lockedByGesture = true;
            gestureListener.setGestureEnabled( false );
        }
        presenter.setLocked(true);
    }

    @Override
    public void onDown(MotionEvent e) {
        if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 6273, new Class[]{MotionEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Captures the bar position at touch-down as the base for the horizontal swipe that may
        // follow.
        downProgress = seekBar.getProgress();
    }

    @Override
    public void onPrepared() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6244, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The lock button is offered only for live playback here.
        if (presenter.isLive()) {
            setLockViewVisible( true );
        }
    }

    @Override
    public void onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        if (PatchProxy.proxy(new Object[]{surface}, this, patchRedirect, false, 6235, new Class[]{SurfaceTexture.class}, Void.TYPE).isSupport) {
            return;
        }
        // Clears the texture on the presenter when the player view's texture goes away.
        presenter.setSurfaceTexture(null);
    }

    @Override
    public void setControlView(final View controlView) {
        if (PatchProxy.proxy(new Object[]{controlView}, this, patchRedirect, false, 6276, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // The control view is added only if the tips container was found in the layout.
        if (tipsLayout != null) {
            tipsLayout.addView(controlView);
        }
    }

    @Override
    public void onUrlSelected(String url, String title) {
        if (PatchProxy.proxy(new Object[]{url, title}, this, patchRedirect, false, 6281, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, "onUrlSet = " + url);
        // Title and URL are handed to the presenter; this view registers for this callback only in
        // ensureMaskView, so maskView below is already inflated.
        presenter.setTitle(title);
        presenter.setDefinition(url);
        maskView.setVisibility( GONE );
        //不是loading就显示封面
        if (!presenter.isBuffering()) {
            showCover();
        }
    }

    /**
     * 右侧竖向滑动手势回调接口，用于调节音量
     * @param e 第一次按下事件对象
     * @param e2 移动事件对象
     * @param distanceX X轴移动距离
     * @param distanceY Y轴移动距离
     */
    @Override
    public void onRightScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY) {
        if (PatchProxy.proxy(new Object[]{e, e2, new Float(distanceX), new Float(distanceY)}, this, patchRedirect, false, 6270, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Vertical scroll on the right side goes to the volume control.
        gestureControlView.onVolumeScroll(distanceY);
    }

    @Override
    public void setSeekable(boolean canSeek) {
        if (PatchProxy.proxy(new Object[]{new Byte(canSeek ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6261, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The fullscreen button follows the seekable flag.
        fullscreenButton.setVisibility(canSeek ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAllPlayTime(String duration) {
        if (PatchProxy.proxy(new Object[]{duration}, this, patchRedirect, false, 6229, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Shows the given preformatted duration text as-is.
        if (allTimeText != null) {
            allTimeText.setText( duration );
        }
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        if (PatchProxy.proxy(new Object[]{new Integer(aspectRatio)}, this, patchRedirect, false, 6240, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Passes the ratio through unchanged; updateProgress later resets it to 0.
        playerView.setAspectRatio(aspectRatio);
    }

    @Override
    public void setCoverVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6230, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }

        if (coverImage != null) {
            coverImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (coverBackground != null) {
            coverBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // Hiding the cover re-enables the seek bar that showCover disabled; showing the cover
        // leaves its state unchanged.
        if (!visible) {
            seekBar.setEnabled(true);
        }
    }

    @Override
    public void setLockViewVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6220, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Hiding resets the button to the unlocked icon and shows the unlock layout, so the screen
        // is never left locked behind a hidden button.
        if (!visible) {
            lockImage.setImageResource(R.drawable.vod_unlocking_img);
            unlockLayout.setVisibility(View.VISIBLE);
        }
        // Once the presenter reports prepared the lock button stays hidden regardless of the
        // argument.
        if (presenter.isPrepared()) {
            lockImage.setVisibility( View.GONE );
        } else {
            lockImage.setVisibility( visible ? View.VISIBLE : View.GONE );
        }
    }

    @Override
    public void setPlayUI(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, 6242, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        switch (state) {
            case VodPlayerView.PLAY_UI_PLAY:
                playImage.setImageResource(R.drawable.vod_play);
                break;
            case VodPlayerView.PLAY_UI_PAUSE:
                playImage.setImageResource(R.drawable.vod_pause);
                break;
            case VodPlayerView.PLAY_UI_RELOAD:
                playImage.setImageResource(R.drawable.vod_reload);
                break;
            default:
                break;
        }
    }

    @Override
    public void setVodPlayerDotCallback(VodPlayerDotCallback dotCallback) {
        // Stored without a guard; every use checks for null, so passing null turns the callbacks
        // off.
        this.dotCallback = dotCallback;
    }

    @Override
    public void updateProgress(int videoWidth, int videoHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(videoWidth), new Integer(videoHeight)}, this, patchRedirect, false, 6241, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Passes the video size to the player view and resets its aspect ratio to 0.
        playerView.setVideoSize(videoWidth, videoHeight);
        playerView.setAspectRatio( 0 );
    }

    @Override
    public void setTitleVisible(boolean isMobile) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMobile ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6214, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // True shows the vertical network tip and false the horizontal one; each is inflated once
        // and hides the other.
        if (isMobile) {
            if (networkVerView == null) {
                ViewStub viewStub = findViewById(R.id.vod_network_ver_view);
                networkVerView = viewStub.inflate();
                networkVerView.findViewById(R.id.network_continue_layout).setOnClickListener( this );
                networkVerLayout = networkVerView.findViewById(R.id.custom_network_ver_view_layout);
                networkVerText = networkVerView.findViewById(R.id.ver_network_continue_text);
                networkVerCheckBox = networkVerView.findViewById(R.id.ver_network_continue_week_checkbox);
                networkVerCheckBox.setOnCheckedChangeListener( this );
            }
            // The custom view is detached from its current parent and moved into the tip, which is
            // why hideError later empties this layout.
            if (customView != null) {
                if (customView.getParent() != null) {
                    if (customView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) customView.getParent()).removeAllViews();
                    }
                }
                networkVerLayout.addView( customView );
            }
            // Both checkboxes are synced from the shared flag before showing, so the tick survives
            // an orientation change.
            networkVerCheckBox.setChecked( continueWeekChecked );
            networkVerText.setText( getNetworkWifiViewText() );
            networkVerView.setVisibility( View.VISIBLE );
            if (networkHorView != null) {
                networkHorView.setVisibility( View.GONE );
            }
        } else {
            if (networkHorView == null) {
                ViewStub viewStub = findViewById(R.id.vod_network_hor_view);
                networkHorView = viewStub.inflate();
                networkHorView.findViewById(R.id.network_continue_layout).setOnClickListener( this );
                networkHorLayout = networkHorView.findViewById(R.id.custom_network_hor_view_layout);
                networkHorText = networkHorView.findViewById(R.id.hor_network_continue_text);
                networkHorCheckBox = networkHorView.findViewById(R.id.hor_network_continue_week_checkbox);
                networkHorCheckBox.setOnCheckedChangeListener( this );
            }
            if (customHorView != null) {
                if (customHorView.getParent() != null) {
                    if (customHorView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) customHorView.getParent()).removeAllViews();
                    }
                }
                networkHorLayout.addView( customHorView );
            }
            networkHorCheckBox.setChecked( continueWeekChecked );
            networkHorText.setText( getNetworkWifiViewText() );
            networkHorView.setVisibility( View.VISIBLE );
            if (networkVerView != null) {
                networkVerView.setVisibility( View.GONE );
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 6236, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupport) {
            return;
        }
        // Clears the display on the presenter when the surface goes away.
        presenter.setDisplay(null);
    }

    @Override
    public void onRateSelected(float rate) {
        if (PatchProxy.proxy(new Object[]{new Float(rate)}, this, patchRedirect, false, 6282, new Class[]{Float.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Picking the current speed changes nothing and leaves the mask open.
        if (rate == presenter.getSpeed()) {
            return;
        }
        // The new speed goes to the presenter with its toast, the panel highlight is refreshed and
        // the mask is hidden; maskView exists because this listener is bound in ensureMaskView.
        presenter.setPlaybackSpeed(rate, true);
        if (rateViewManager != null) {
            rateViewManager.highlightSelectedRate(presenter);
        }
        maskView.setVisibility(
                GONE);
        //不是loading就显示封面
        if (!presenter.isBuffering()) {
            showCover();
        }
    }

    @Override
    public void onMetaSelected(int bitRate, String title) {
        if (PatchProxy.proxy(new Object[]{new Integer(bitRate), title}, this, patchRedirect, false, 6280, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.d(TAG, "onBitRateSet = " + bitRate);
        presenter.setTitle(title);
        // The selected bitRate value is passed to presenter.seekTo.
        presenter.seekTo( bitRate );
        maskView.setVisibility( GONE );
        //不是loading就显示封面
        if (!presenter.isBuffering()) {
            // The highlight in the definition list is moved only when not buffering, in the same
            // branch that shows the cover.
            showCover();
            setSeekProgress(bitRate);
        }
    }

    private String getNetworkWifiViewText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6279, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        long videoTime = presenter.getVideoTime();
        // Zero guards avoid dividing by zero and fall back to the generic text without an
        // estimate.
        if (videoTime == 0 || presenter.getDuration() == 0) {
            return "正在使用非WiFi网络，播放将产生流量费用";
        }
        // Estimates the remaining share of videoTime: 200,000,000 with duration 600,000 and
        // position 150,000 gives 200,000,000 * 450,000 / 600,000 = 150,000,000 before formatting;
        // the product is computed in long.
        return "正在使用非WiFi网络，播放完预计消耗" + NetworkUtils.formatSize(videoTime * (presenter.getDuration() - presenter.getCurrentPosition()) / presenter.getDuration()) + "流量";
    }

    @Override
    public void hideAdView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6247, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The first call waits 1000 ms before showing the loading view; later calls post it to run
        // on the next pass of the message queue.
        if (firstControlShow) {
            firstControlShow = false;
            scheduleLoadingShow();
        } else {
            removeCallbacks(showLoadingRunnable);
            post(showLoadingRunnable);
        }
    }

    @Override
    public void setNetworkTipVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 6243, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Shows or hides the time bar and restarts the refresh chain with a delay derived from the
        // duration.
        timeSeekLayout.setVisibility( visible ? VISIBLE : GONE );
        scheduleProgressUpdate( presenter.getDuration() );
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        if (PatchProxy.proxy(new Object[]{surface}, this, patchRedirect, false, 6237, new Class[]{Surface.class}, Void.TYPE).isSupport) {
            return;
        }
        // Passes the player view's surface to the presenter.
        presenter.setSurface(surface);
    }

    @Override
    public void resetUi() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6246, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Stops any loading animation, then hides the cover directly rather than through
        // setCoverVisible, so the seek bar's enabled state is not changed here.
        showPlayError();
        coverImage.setVisibility(View.GONE);
        coverBackground.setVisibility(View.GONE);
        setNetworkTipVisible( true );
        allTimeText.setText( TimeFormatUtils.formatTime( presenter.getDuration() ) );
        playTimeText.setText( TimeFormatUtils.formatTime( 0 ) );
        // Returns time, bar and play icon to their starting state before restarting the refresh
        // chain.
        seekBar.setProgress( 0 );
        setPlayUI( PLAY_UI_PAUSE );
        scheduleProgressUpdate( presenter.getDuration() );
    }
}
