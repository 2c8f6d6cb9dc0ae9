/*
 * Lets the user choose a video cover, either by scrubbing a strip of frames taken from the video
 * or by picking an image from the album, and returns the chosen image path to the caller. initData
 * reads the video path and the earlier scroll offset, then startPreview prepares a paused
 * ExoPlayer, opens a MediaFrameLoader, builds the thumbnail strip and wires up the scroll
 * listener. Loader callbacks and the save thread post messages to magicHandler, whose listener in
 * initView fills the strip, throttles seeks and opens the crop screen. Scrolling maps the pixel
 * offset to a playback time and seeks, rate-limited through seekEnabled, lastSeekPosition and
 * delayed messages. The crop or album result reaches onActivityResult, which returns the path, the
 * scroll offset and the orientation flag with RESULT_OK.
 */
package com.evmeto.tribe.module.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.contract.VideoCoverSelectContract;
import com.evmeto.tribe.module.publish.presenter.VideoCoverSelectPresenter;
import com.evmeto.tribe.module.publish.ui.widget.BaseHorizontalScrollView;
import com.evmeto.tribe.module.publish.utils.Constants;
import com.evmeto.tribe.module.publish.utils.CoverUtils;
import com.evmeto.tribe.module.publish.utils.MediaFrameLoader;
import com.evmeto.ybimagepicker.image_picker.bean.ImageItem;
import com.evmeto.ybimagepicker.image_picker.module.ImagePicker;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerActivity;
import com.evmeto.ybimagepicker.image_picker.views.ImagePickerCropActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.lib.ui.dialog2.DialogUtil;
import tv.douyu.lib.ui.dialog2.IDismissListener;
import tv.douyu.lib.ui.dialog2.ILiveDialog;

/**
 * <p>
 * 截取视频指定帧作为封面
 */
public class VideoCoverSelectActivity extends MvpActivity
        implements DYIMagicHandler, View.OnClickListener ,VideoCoverSelectContract.IView{

    /**
     * Passed to the PatchProxy.proxy check at the top of most methods; when that call reports
     * isSupport, the method returns at once (with result.result where it returns a value) and
     * skips its own body.
     */
    public static PatchRedirect patchRedirect314;

    /**
     * Request code used by start and startWithScrollX, so the calling activity can recognise this
     * screen's result in its own onActivityResult.
     */
    public static final int REQUEST_CODE_COVER = 903;

    /**
     * Intent extra holding the local video path; startPreview wraps it in a File and Uri.fromFile,
     * so it must be a file-system path, not a content URI.
     */
    public static final String PATH_KEY = "path";

    /**
     * Intent extra with the strip's earlier horizontal offset in pixels; it defaults to 0, which
     * skips the restoring scroll in applyFrames.
     */
    public static final String KEY_LAST_SCROLLX = "KEY_LAST_SCROLLX";

    /**
     * Sent from the loader's onReady with the video width in arg1 and the height in arg2.
     */
    public static final int MSG_PROGRESS_SHOW = 1;
    public static final int MSG_PROGRESS_HIDE = 2;
    public static final int MSG_FRAMES_READY = 3;                  //准备好帧
    public static final int MSG_ENABLE_SEEK = 4;                   //可用seek器
    public static final int MSG_SEEK_PLAYER = 5;                   // seek，用户拖动拖动条
    public static final int MSG_CROP_PICKED = 6;                   // 截帧已保存，路径在msg.obj，进入裁剪
    public static final String VideoCoverSelectActivityKey = "VideoCoverSelectActivityKey";
    public static final String publishCoverPathSeek = "publishCoverPathSeek";
    /**
     * Activity-bound handler from DYMagicHandlerFactory; loader callbacks, the scroll listener and
     * the save thread all post to it, and the listener set in initView handles the messages.
     */
    public DYMagicHandler magicHandler;


    public PlayerView playerView;
    /**
     * Created in initView and released in onDestroy; it is kept paused, so a seekTo only changes
     * the displayed frame, which the confirm button then captures.
     */
    public SimpleExoPlayer player;

    /**
     * Copy of the loaded frames made in applyFrames; onScroll uses its size times 47dp as the
     * strip width when it maps an offset to a time, so the strip relies on this being set once
     * MSG_FRAMES_READY is handled.
     */
    public List<Bitmap> frameBitmaps;
    public BaseHorizontalScrollView imageList;
    public TextView albumButton;
    /**
     * Result extra key under which onActivityResult returns isVertical.
     */
    public String verticalKey = "isVertical";
    /**
     * Set by the loader's onReady through setVertical to the negation of the flag the loader
     * reports, and returned to the caller with the chosen cover.
     */
    public boolean isVertical;

    public MediaFrameLoader frameLoader;

    /**
     * Strip offset in pixels: seeded from KEY_LAST_SCROLLX, updated on every scroll event,
     * restored in applyFrames and returned with a crop result so the caller can reopen the strip
     * at the same place.
     */
    public int scrollX;

    /**
     * The one progress dialog at a time; showDialog dismisses any dialog still held here before it
     * replaces it.
     */
    public ILiveDialog loadingDialog;
    /**
     * Seek throttle: while true, onScroll seeks at once and then clears it; MSG_ENABLE_SEEK (500
     * ms later) or the player reaching STATE_READY sets it again.
     */
    public boolean seekEnabled = true;
    /**
     * Latest target time in ms recorded while seeks were throttled; MSG_SEEK_PLAYER seeks here
     * once the throttle lifts, so only the last position asked for is applied.
     */
    public long lastSeekPosition;

    @Override
    public void bindToolbarViews() {
        // Moves main_layout down by the status bar height so content starts below it; the cast
        // requires main_layout's parent to be a ConstraintLayout.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect314, false, 8270, new Class[0], Void.TYPE).isSupport)
            return;
        View mainLayout = findViewById(R.id.main_layout);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
        params.topMargin = DYStatusBarUtil.getStatusBarHeight(this);
        mainLayout.setLayoutParams(params);
    }

    @NonNull
    public VideoCoverSelectContract.IPresenter createCoverPresenter() {
        // createPresenter delegates here, so this is where the presenter instance is built.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect314, false, 8273, new Class[0], VideoCoverSelectContract.IPresenter.class);
        if (result.isSupport) {
            return (VideoCoverSelectContract.IPresenter) result.result;
        }
        return new VideoCoverSelectPresenter();
    }

    public void initToolbarLayout(int themeType) {

    }

    @Override
    public void initView() {
        // Creates the player, views and handler that startPreview uses, so this must have run
        // before initData; the activity is the click listener for the album, confirm and back
        // buttons.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect314, false, 8272, new Class[0], Void.TYPE).isSupport)
            return;
        player = ExoPlayerFactory.newSimpleInstance(this);
        playerView = findViewById(R.id.cover_vod_player_view);
        playerView.setPlayer(player);
        imageList = (BaseHorizontalScrollView) this.findViewById(R.id.img_list);
        albumButton = findViewById(R.id.select_album);
        albumButton.setOnClickListener(this);
        findViewById(R.id.iv_vod_final_confirm).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        magicHandler = DYMagicHandlerFactory.getActivityHandler(this, this);
        magicHandler.setMessageListener(new DYMagicHandler.MessageListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 7831, new Class[]{Message.class}, Void.TYPE).isSupport)
                    return;

                // Each case runs on the handler's thread, which is how work started by loader
                // callbacks and the save thread reaches the views.
                switch (msg.what) {
                    case MSG_FRAMES_READY:
                        // obj carries the frame list from onFrames; the strip is filled first,
                        // then the "capturing cover" dialog opened in startPreview is dismissed.
                        setFrameBitmaps(VideoCoverSelectActivity.this, (List<Bitmap>) msg.obj);
                        hideDialog(VideoCoverSelectActivity.this);
                        break;
                    case MSG_ENABLE_SEEK:
                        setSeekEnabled(VideoCoverSelectActivity.this, true);
                        break;
                    case MSG_SEEK_PLAYER:
                        // If the throttle has lifted, seek straight to the last recorded target
                        // instead of the position at which this message was first posted.
                        if (VideoCoverSelectActivity.isSeekEnabled(VideoCoverSelectActivity.this)) {
                            VideoCoverSelectActivity.getPlayer(VideoCoverSelectActivity.this).seekTo(VideoCoverSelectActivity.getLastSeekPosition(VideoCoverSelectActivity.this));
                        } else {
                            // While seeking is still off, this re-queues itself every 100 ms until
                            // the throttle lifts, then seeks to the last recorded position.
                            VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).removeMessages(MSG_SEEK_PLAYER);
                            VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).sendEmptyMessageDelayed(MSG_SEEK_PLAYER, 100);
                        }
                        break;
                    case MSG_CROP_PICKED:
                        // obj is the path of the frame saved by the confirm thread.
                        String path = (String) msg.obj;
                        ImagePicker imagePicker = ImagePicker.getInstance();
                        // The ImagePicker instance is shared with the album flow, so its selection
                        // is cleared before the saved frame is made the only selected item.
                        imagePicker.clear();
                        ImageItem item = new ImageItem();
                        item.path = path;
                        imagePicker.setFocusWidth(DYWindowUtils.getScreenWidth());
                        // Crop box is screen width by 9/16 of it, in integer math: a 1080 px wide
                        // screen gives 1080 * 9 / 16 = 607 px high.
                        imagePicker.setFocusHeight(DYWindowUtils.getScreenWidth() * 9 / 16);
                        imagePicker.addSelectedImageItem(0, item, true);
                        Intent requestCrop = new Intent(VideoCoverSelectActivity.this, ImagePickerCropActivity.class);
                        // Request code 1003 marks a cropped video frame; onActivityResult adds the
                        // strip offset only for this code.
                        VideoCoverSelectActivity.this.startActivityForResult(requestCrop, 1003);
                        break;
                }
            }
        });
    }

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        // Required by MvpActivity; it forwards to createCoverPresenter unless the patch check
        // returns a presenter first.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect314, false, 8273, new Class[0], MvpPresenter.class);
        if (result.isSupport) {
            return (MvpPresenter) result.result;
        }
        return createCoverPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vodcover_selector;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only 113 (album picker) and 1003 (crop of a captured frame); any other code, a
        // null intent, or a missing or empty extra_result_items list leaves the screen open with
        // no result set.
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect314, false, 8278, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport)
            return;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 113 && requestCode != 1003) {
            return;
        }
        if (data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images == null || images.isEmpty()) {
                return;
            }
            Intent intent = new Intent();
            // Only the first picked image is returned; the album picker is limited to one image.
            intent.putExtra(Constants.VERTICAL_COVER_PATH_KEY, images.get(0).path);
            if (requestCode == 1003) {
                // The offset is returned only for a captured frame, because an album image has no
                // position in the strip.
                intent.putExtra(Constants.COVER_SCROLL_X_KEY, scrollX);
            }
            intent.putExtra(verticalKey, isVertical);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED before leaving; the back button and the dismiss listener of the
        // loading dialog in startPreview also end up here.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect314, false, 8279, new Class[0], Void.TYPE).isSupport)
            return;
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect314, false, 8281, new Class[]{View.class}, Void.TYPE).isSupport)
            return;
        int i = v.getId();
        if (i == R.id.btnBack) {
            onBackPressed();
        } else if (i == R.id.iv_vod_final_confirm) {
            // Not cancelable, and its dismiss listener does nothing, so unlike the startPreview
            // dialog, closing it does not leave the screen.
            showDialog("正在保存封面", false, new IDismissListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onDismiss() {


                }
            });
            // Capture and disk write run on a worker thread; the crop screen is opened later
            // through MSG_CROP_PICKED on the handler.
            new Thread(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8573, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // Reads the frame currently shown by the paused player; the cast requires the
                    // PlayerView to render into a TextureView, otherwise this throws
                    // ClassCastException.
                    TextureView view = (TextureView) playerView.getVideoSurfaceView();
                    Bitmap bitmap = view.getBitmap();
                    String fileName = "本地视频文件_" + System.currentTimeMillis() + ".png";
                    // The timestamp keeps names unique; the replace inserts a suffix, so the name
                    // becomes <prefix>_<millis>_vertical.png.
                    fileName = fileName.replace(".png", "_vertical.png");

                    File file = null;
                    // The bitmap is scaled down by CoverUtils before saving, and the saved file's
                    // path goes to the handler as obj.
                    file = DYFileUtils.saveBitmap(CoverUtils.scaleDown(bitmap), fileName);
                    VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).sendMessage(VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).obtainMessage(MSG_CROP_PICKED, file.getPath()));
                    // Runs on the worker thread, which is why dismissDialog uses
                    // dismissOnUiThread.
                    hideDialog(VideoCoverSelectActivity.this);
                }
            }).start();


        } else if (i == R.id.select_album) {
            // Album path: one image, camera allowed, crop enabled with the same 16:9 screen-width
            // box as a captured frame; the result comes back under request code 113.
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setMultiMode(true);
            imagePicker.setShowCamera(true);
            imagePicker.setCrop(true);
            imagePicker.setSelectLimit(1);

            imagePicker.setFocusWidth(DYWindowUtils.getScreenWidth());
            imagePicker.setFocusHeight(DYWindowUtils.getScreenWidth() * 9 / 16);
            Intent intent = new Intent(VideoCoverSelectActivity.this, ImagePickerActivity.class);
            startActivityForResult(intent, 113);
        }
    }

    @Override
    public void onDestroy() {
        // The null checks cover a destroy before startPreview or initView has created the loader
        // or player.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect314, false, 8280, new Class[0], Void.TYPE).isSupport)
            return;
        super.onDestroy();
        if (frameLoader != null) {
            frameLoader.release();
        }
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect314, false, 8271, new Class[0], Void.TYPE).isSupport)
            return;
        // The path extra is required: startPreview passes it to new File, which throws
        // NullPointerException on null.
        String path = getIntent().getStringExtra(PATH_KEY);
        // Missing extra means 0, so the strip starts at its left edge.
        scrollX = getIntent().getIntExtra(KEY_LAST_SCROLLX, 0);
        startPreview(path);
    }

    private void dismissDialog() {
        // Dismisses only a dialog that is still showing while the activity is not finishing; the
        // save thread reaches this through hideDialog.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect314, false, 8277, new Class[0], Void.TYPE).isSupport)
            return;
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismissOnUiThread();
        }
    }

    private void showDialog(String message, boolean cancelable, IDismissListener dismissListener) {
        // Does nothing once the activity is finishing; otherwise it closes any earlier dialog
        // before showing the new one and keeping it in loadingDialog.
        if (PatchProxy.proxy(new Object[]{message, new Byte(cancelable ? (byte) 1 : (byte) 0), dismissListener}, this, patchRedirect314, false, 8276, new Class[]{String.class, Boolean.TYPE, IDismissListener.class}, Void.TYPE).isSupport)
            return;
        if (!isFinishing()) {
            dismissDialog();
            loadingDialog = DialogUtil.showCancelableProgressDialog(getFragmentManager(), message, cancelable);
            loadingDialog.setDismissListener(dismissListener);
        }
    }

    private void applyFrames(List<Bitmap> frames) {
        // frameBitmaps is replaced even when the count check fails; in that case the mismatch is
        // logged and the thumbnails stay blank and the offset is not restored.
        if (PatchProxy.proxy(new Object[]{frames}, this, patchRedirect314, false, 8275, new Class[]{List.class}, Void.TYPE).isSupport)
            return;
        frameBitmaps = new ArrayList<>();
        frameBitmaps.addAll(frames);
        if (frameBitmaps.size() != frameLoader.getFrameCount()) {
            StepLog.log(VideoCoverSelectActivity.class.getSimpleName(), "BitmapList size is " + frameBitmaps.size() + " and mDYMediaFrameLoader size is " + frameLoader.getFrameCount());
            return;
        }
        // 首尾两个占位View不放帧图
        for (int i = 0; i < ((ViewGroup) imageList.getChildAt(0)).getChildCount() - 1; i++) {
            if (i != 0) {
                ((ImageView) ((ViewGroup) imageList.getChildAt(0)).getChildAt(i)).setImageBitmap(frameBitmaps.get(i - 1));
            }
        }

        // Restores the earlier offset only now, after the thumbnails exist; 0 is skipped because
        // the strip already starts there.
        if (scrollX != 0) {
            imageList.scrollTo(scrollX, 0);
        }
    }

    private void startPreview(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, patchRedirect314, false, 8274, new Class[]{String.class}, Void.TYPE).isSupport)
            return;
        // Plays the local file through a progressive source; DefaultDataSourceFactory handles the
        // file scheme of this Uri.
        Uri uri = Uri.fromFile(new File(path));
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "gartania"));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);

        player.prepare(mediaSource);
        // Prepared but paused, so the first frame is shown and later seeks display still frames.
        player.setPlayWhenReady(false);
        player.addListener(new Player.EventListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (PatchProxy.proxy(new Object[]{new Byte(playWhenReady ? (byte) 1 : (byte) 0), new Integer(playbackState)}, this, patchRedirect, false, 8332, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupport)
                    return;
                // Only STATE_READY matters: it lifts the seek throttle as soon as a seek has
                // finished, possibly before the 500 ms MSG_ENABLE_SEEK timer.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                    case Player.STATE_ENDED:
                    case Player.STATE_IDLE:
                    case Player.STATE_READY:
                        if (playbackState == Player.STATE_READY) {
                            setSeekEnabled(VideoCoverSelectActivity.this, true);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
        // Cancelable: if the user dismisses this dialog while frames are loading, onDismiss calls
        // onBackPressed and the screen closes with RESULT_CANCELED.
        showDialog("正在截取封面", true, new IDismissListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7654, new Class[0], Void.TYPE).isSupport)
                    return;
                VideoCoverSelectActivity.this.onBackPressed();
            }
        });

        frameLoader = new MediaFrameLoader();
        // open is called before the listener is attached, and start runs only if the loader
        // reports ready straight away.
        frameLoader.open(path);
        frameLoader.setListener(new MediaFrameLoader.Listener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onReady(boolean isVertical, int width, int height) {
                if (PatchProxy.proxy(new Object[]{new Byte(isVertical ? (byte) 1 : (byte) 0), new Integer(width), new Integer(height)}, this, patchRedirect, false, 8266, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport)
                    return;
                // Stores the negation of the loader's flag; it is only read back when
                // onActivityResult returns it.
                VideoCoverSelectActivity.setVertical(VideoCoverSelectActivity.this, !isVertical);
                if (isVertical) {
                    VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).sendMessage(VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).obtainMessage(MSG_PROGRESS_SHOW, width, height));
                } else {
                    VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).sendMessage(VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).obtainMessage(MSG_PROGRESS_HIDE, width, height));
                }
            }

            @Override
            public void onFrames(List<Bitmap> frames) {
                if (PatchProxy.proxy(new Object[]{frames}, this, patchRedirect, false, 8264, new Class[]{List.class}, Void.TYPE).isSupport)
                    return;
                // Frames arrive from the loader callback; the message hands them to applyFrames on
                // the handler's thread.
                VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).sendMessage(VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).obtainMessage(MSG_FRAMES_READY, 9, 0, frames));
            }

            @Override
            public void onError(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 8265, new Class[]{String.class}, Void.TYPE).isSupport)
                    return;
                // The toast and finish are posted to the handler; finish without setResult leaves
                // the platform default RESULT_CANCELED for the caller.
                VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).post(new Runnable() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8240, new Class[0], Void.TYPE).isSupport)
                            return;
                        ToastUtils.showToast("视频信息获取失败");
                        VideoCoverSelectActivity.this.finish();
                    }
                });
            }
        });
        if (frameLoader.isReady()) {
            frameLoader.start();
        }

        //控制滚动条
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        View head = new View(this);
        head.setLayoutParams(new LinearLayout.LayoutParams(DYWindowUtils.getScreenWidth() / 2, DYDensityUtils.dip2px(52.0F)));
        linearLayout.addView(head);

        for (int i = 0; i < frameLoader.getFrameCount(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(DYDensityUtils.dip2px(47.0F), DYDensityUtils.dip2px(52.0F)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linearLayout.addView(imageView);
        }

        View tail = new View(this);
        tail.setLayoutParams(new LinearLayout.LayoutParams(DYWindowUtils.getScreenWidth() / 2, DYDensityUtils.dip2px(52.0F)));
        linearLayout.addView(tail);
        imageList.addView(linearLayout);

        //为滚动条设置滚动监听
        imageList.setOnScrollListener(new BaseHorizontalScrollView.onScrollListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onScroll(int scrollX, int maxScrollX, int clampedX, int clampedY) {
                if (PatchProxy.proxy(new Object[]{new Integer(scrollX), new Integer(maxScrollX), new Integer(clampedX), new Integer(clampedY)}, this, patchRedirect, false, 8551, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport)
                    return;
                // Thumbnail strip width in px; e.g. 9 frames at 47dp = 141 px on a 3x screen gives
                // 1269 px.
                int maxTargetWidth = VideoCoverSelectActivity.getFrameBitmaps(VideoCoverSelectActivity.this).size() * DYDensityUtils.dip2px(47.0F);
                // Linear map from offset to time, computed in long because getDuration is long:
                // with 1269 px and an 18000 ms video, scrollX 634 gives 634 * 18000 / 1269 = 8992
                // ms.
                long timeTarget = scrollX * VideoCoverSelectActivity.getPlayer(VideoCoverSelectActivity.this).getDuration() / maxTargetWidth;
                // Targets at or past the end are pulled back 100 ms so the seek lands on a frame
                // inside the video.
                if (timeTarget >= VideoCoverSelectActivity.getPlayer(VideoCoverSelectActivity.this).getDuration()) {
                    timeTarget = VideoCoverSelectActivity.getPlayer(VideoCoverSelectActivity.this).getDuration() - 100;
                }

                // Throttle: seek now and block further direct seeks for 500 ms; while blocked,
                // only record the target and retry through MSG_SEEK_PLAYER 100 ms later.
                if (VideoCoverSelectActivity.isSeekEnabled(VideoCoverSelectActivity.this)) {
                    VideoCoverSelectActivity.setSeekEnabled(VideoCoverSelectActivity.this, false);
                    VideoCoverSelectActivity.getPlayer(VideoCoverSelectActivity.this).seekTo(timeTarget);
                    // Dropping the pending MSG_ENABLE_SEEK restarts the 500 ms window from this
                    // seek.
                    VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).removeMessages(MSG_ENABLE_SEEK);
                    VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).sendEmptyMessageDelayed(MSG_ENABLE_SEEK, 500);
                } else {
                    VideoCoverSelectActivity.setLastSeekPosition(VideoCoverSelectActivity.this, timeTarget);
                    // Removing the pending retry first keeps at most one MSG_SEEK_PLAYER queued
                    // during a fast scroll.
                    VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).removeMessages(MSG_SEEK_PLAYER);
                    VideoCoverSelectActivity.getMagicHandler(VideoCoverSelectActivity.this).sendEmptyMessageDelayed(MSG_SEEK_PLAYER, 100);
                }

                // Recorded on every scroll event, whether the seek ran or was deferred, so a
                // confirm returns the current offset.
                VideoCoverSelectActivity.setScrollX(VideoCoverSelectActivity.this, scrollX);
            }
        });
    }

    public static void start(@NonNull Activity activity, @NonNull String path) {
        // Opens the cover screen with the strip at its left edge.
        if (PatchProxy.proxy(new Object[]{activity, path}, null, patchRedirect314, true, 8268, new Class[]{Activity.class, String.class}, Void.TYPE).isSupport)
            return;
        startWithScrollX(activity, path, 0);
    }

    public static void startWithScrollX(@NonNull Activity activity, @NonNull String path, int lastScrollX) {
        // The result comes back to activity under REQUEST_CODE_COVER; lastScrollX is restored once
        // the frames are shown.
        if (PatchProxy.proxy(new Object[]{activity, path, new Integer(lastScrollX)}, null, patchRedirect314, true, 8269, new Class[]{Activity.class, String.class, Integer.TYPE}, Void.TYPE).isSupport)
            return;
        Intent intent = new Intent(activity, VideoCoverSelectActivity.class);
        intent.putExtra(PATH_KEY, path);
        intent.putExtra(KEY_LAST_SCROLLX, lastScrollX);
        activity.startActivityForResult(intent, REQUEST_CODE_COVER);
    }

    /**
     * Static bridge that lets the anonymous handler listener reach the private applyFrames; the
     * list must hold Bitmaps.
     */
    public static void setFrameBitmaps(VideoCoverSelectActivity activity, List list) {
        if (PatchProxy.proxy(new Object[]{activity, list}, null, patchRedirect314, true, 8283, new Class[]{VideoCoverSelectActivity.class, List.class}, Void.TYPE).isSupport)
            return;
        activity.applyFrames(list);
    }

    /**
     * Static bridge to the private dismissDialog, used from the handler listener and from the save
     * thread.
     */
    public static void hideDialog(VideoCoverSelectActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect314, true, 8284, new Class[]{VideoCoverSelectActivity.class}, Void.TYPE).isSupport)
            return;
        activity.dismissDialog();
    }

    public static boolean isSeekEnabled(VideoCoverSelectActivity activity) {
        return activity.seekEnabled;
    }

    /**
     * Writes the throttle flag and returns the new value; called from the handler, the player
     * listener and onScroll.
     */
    public static boolean setSeekEnabled(VideoCoverSelectActivity activity, boolean seekEnabled) {
        activity.seekEnabled = seekEnabled;
        return activity.seekEnabled;
    }

    public static long getLastSeekPosition(VideoCoverSelectActivity activity) {
        return activity.lastSeekPosition;
    }

    /**
     * Returns the stored value so callers can chain it; only onScroll writes it.
     */
    public static long setLastSeekPosition(VideoCoverSelectActivity activity, long lastSeekPosition) {
        activity.lastSeekPosition = lastSeekPosition;
        return activity.lastSeekPosition;
    }

    public static int setScrollX(VideoCoverSelectActivity activity, int scrollX) {
        activity.scrollX = scrollX;
        return activity.scrollX;
    }


    /**
     * Raw list without a copy, used by onScroll to compute the strip width.
     */
    public static List getFrameBitmaps(VideoCoverSelectActivity activity) {
        return activity.frameBitmaps;
    }

    public static SimpleExoPlayer getPlayer(VideoCoverSelectActivity activity) {
        return activity.player;
    }

    public static DYMagicHandler getMagicHandler(VideoCoverSelectActivity activity) {
        return activity.magicHandler;
    }

    /**
     * Stores the flag returned in onActivityResult; only the loader's onReady calls it.
     */
    public static boolean setVertical(VideoCoverSelectActivity activity, boolean vertical) {
        activity.isVertical = vertical;
        return activity.isVertical;
    }

    public static PlayerView getPlayerView(VideoCoverSelectActivity activity) {
        return activity.playerView;
    }
}
