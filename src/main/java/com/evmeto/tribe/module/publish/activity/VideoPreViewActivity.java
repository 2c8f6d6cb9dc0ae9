/*
 * Plays back one local video so the user can confirm it, then returns it or cancels. A caller
 * starts it through one of the two launch helpers, which put a LocalVideoModel in the intent.
 * onCreate binds the views, reads that model and builds a SimpleExoPlayer that starts playing at
 * once. A main-thread runnable reposts itself every 16 ms to update the time label and a 0–100
 * seek bar, while the four buttons toggle playback or finish. Lifecycle callbacks pause on stop,
 * resume when the pause button shows, and release the player on destroy.
 */
package com.evmeto.tribe.module.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranorex.api.publish.PublishConstants;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.tribe.module.publish.R;
import com.evmeto.tribe.module.publish.bean.LocalVideoModel;
import com.evmeto.tribe.module.publish.utils.VideoUtils;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.orhanobut.logger.MasterLog;

public class VideoPreViewActivity extends SoraActivity implements View.OnClickListener {

    /**
     * Passed to every PatchProxy.proxy call below; each method returns at once, skipping its body,
     * when that call's result has isSupport set.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Key under which the launch helpers store the Serializable model and initVideoData reads it
     * back.
     */
    public static final String EXTRA_VIDEO_MODEL = "video_model";

    /**
     * Index becomes the request code, so the caller later gets RESULT_OK with the model from the
     * next button, or RESULT_CANCELED from back.
     */
    public static void launchPreviewForResult(Activity activity, LocalVideoModel model, int Index) {
        if (PatchProxy.proxy(new Object[]{activity, model, new Integer(Index)}, null, patchRedirect, true, 8552, new Class[]{Activity.class, LocalVideoModel.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, VideoPreViewActivity.class);
        intent.putExtra(EXTRA_VIDEO_MODEL, model);
        activity.startActivityForResult(intent, Index);
    }

    /**
     * Builds the same intent as launchPreviewForResult, but no result is delivered back to the
     * caller.
     */
    public static void launchPreview(Activity activity, LocalVideoModel model) {
        if (PatchProxy.proxy(new Object[]{activity, model}, null, patchRedirect, true, 8553, new Class[]{Activity.class, LocalVideoModel.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, VideoPreViewActivity.class);
        intent.putExtra(EXTRA_VIDEO_MODEL, model);
        activity.startActivity(intent);
    }

    public ImageView backButton;
    public SimpleExoPlayer player;
    public SurfaceHolder surfaceHolder;
    public PlayerView playerView;
    public TextView nextButton;
    public int resultIndex;
    public int retainedIndex;
    public LinearLayout bottomControlPanel;
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    /**
     * Milliseconds copied from the model; zero makes the progress runnable hold the seek bar at 0
     * instead of dividing by it.
     */
    public long videoDuration;
    public LocalVideoModel videoModel;
    public ImageView playButton;
    public ImageView pauseButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 8554, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        // Pads the root by the status bar height so the layout starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.video_select_root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(this.getContext()), 0, 0);
        }
        // Must run first: initVideoData writes to the views found here and attaches the player to
        // playerView.
        initView();
        initVideoData();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8555, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        playerView = findViewById(R.id.playerView);
        nextButton = findViewById(R.id.video_preview_next);
        backButton = findViewById(R.id.video_preview_back);
        playButton = findViewById(R.id.play_action_button);
        pauseButton = findViewById(R.id.pause_action_button);
        seekBar = findViewById(R.id.preview_seek_bar);
        currentTimeText = findViewById(R.id.preview_current_time);
        totalTimeText = findViewById(R.id.preview_total_time);
        bottomControlPanel = findViewById(R.id.bottom_control_panel);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initVideoData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8556, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        videoModel = (LocalVideoModel) getIntent().getSerializableExtra(EXTRA_VIDEO_MODEL);
        videoDuration = videoModel.getDuration();
        totalTimeText.setText(VideoUtils.formatDurationMillis(videoModel.getDuration()));
        String videoPath = videoModel.getVideoPath();
        // Only the exact suffixes flv and FLV hide the seek controls; a mixed case such as Flv
        // keeps them, and playback starts either way.
        if (videoPath.endsWith("flv") || videoPath.endsWith("FLV")) {
            bottomControlPanel.setVisibility(View.GONE);
        } else {
            bottomControlPanel.setVisibility(View.VISIBLE);
        }
        // The player exists and is already playing before the seek listener is attached.
        preparePlayer(videoModel);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 8502, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.logDebug("seekBar progress = " + progress);
                // Reaching 100, whether by dragging or by the runnable marking the end, shows the
                // play button as if paused.
                if (progress == 100) {
                    updatePlayPauseVisibility(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{seekBar}, this, patchRedirect, false, 8503, new Class[]{SeekBar.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Progress is a percentage; with an 80000 ms video and progress 25, long
                // arithmetic gives 80000 * 25 / 100 = 20000 ms, multiplying first so no precision
                // is lost.
                player.seekTo((int) (videoDuration * seekBar.getProgress() / 100));
            }
        });
    }

    private void preparePlayer(LocalVideoModel videoModel) {
        if (PatchProxy.proxy(new Object[]{videoModel}, this, patchRedirect, false, 8557, new Class[]{LocalVideoModel.class}, Void.TYPE).isSupport) {
            return;
        }
        // Called once, from initVideoData, so the activity owns a single player until onDestroy
        // releases it.
        player = ExoPlayerFactory.newSimpleInstance(this);
        try {
            Uri uri = Uri.parse(videoModel.getVideoPath());
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "gartania"));
            ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            ProgressiveMediaSource mediaSource = factory.createMediaSource(uri);
            // Any exception from parsing or preparing is only printed; the player then stays
            // unattached and playback never starts.
            player.prepare(mediaSource);
            playerView.setPlayer(player);
            startVideoPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePlayPauseVisibility(boolean hasPause) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasPause ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 8562, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // hasPause true means paused: play shows, pause hides. INVISIBLE keeps both buttons'
        // layout space.
        pauseButton.setVisibility(hasPause ? View.INVISIBLE : View.VISIBLE);
        playButton.setVisibility(hasPause ? View.VISIBLE : View.INVISIBLE);
    }

    private void startVideoPlayback() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8561, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        MasterLog.logDebug("----videoStart----->>>>>>>");
        player.setPlayWhenReady(true);
        updatePlayPauseVisibility(false);
        // Starts the progress loop, which keeps reposting until onDestroy removes it.
        getMainHandler().post(progressRunnable);
    }


    /**
     * Keeps the previous and current positions across ticks so a stalled position can be detected.
     */
    public final Runnable progressRunnable = new Runnable() {
        public long lastPosition;
        public long currentPosition;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8467, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            lastPosition = currentPosition;
            currentPosition = player.getCurrentPosition();
            MasterLog.logDebug("currentPosition = " + currentPosition);
            // The label is compared in whole seconds, so its text changes only when the shown
            // second changes.
            String currentTime = VideoUtils.formatDurationSeconds(currentPosition / 1000);
            if (!TextUtils.equals(currentTime, currentTimeText.getText())) {
                currentTimeText.setText(currentTime);
            }
            if (videoDuration != 0) {
                // Position stalled at the very end while buffering: treat playback as finished
                if (lastPosition == currentPosition && ((currentPosition * 100) / videoDuration >= 99 || videoDuration - currentPosition <= 50)
                    && player.getPlaybackState() == Player.STATE_BUFFERING) {
                    // Example: a 10000 ms video stuck at 9950 while buffering gives 9950 * 100 /
                    // 10000 = 99, so the bar jumps to 100; for 3000 ms stuck at 2960 the ratio is
                    // only 98, but 40 ms left is within 50, so it also ends.
                    seekBar.setProgress(100);
                    currentTimeText.setText(totalTimeText.getText());
                } else {
                    // Normal tick: 4500 ms into an 18000 ms video gives 4500 * 100 / 18000 = 25.
                    seekBar.setProgress((int) (currentPosition * 100 / videoDuration));
                }
            } else {
                seekBar.setProgress(0);
            }
            // About sixty ticks a second; the runnable reposts itself whatever the playback state.
            getMainHandler().postDelayed(progressRunnable, 16);

        }
    };

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8564, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Tells the caller no video was confirmed; the on-screen back button routes here too.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 8563, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        if (id == R.id.video_preview_next) {
            Intent data = new Intent();
            // Returns the same model read from the launch intent, unchanged.
            data.putExtra(PublishConstants.ExtraKey.videoModelExtraKey, videoModel);
            setResult(RESULT_OK, data);
            finish();
        } else if (id == R.id.play_action_button) {
            // After playback has ended, play restarts from the beginning; otherwise it resumes
            // from the current position.
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
            }
            player.setPlayWhenReady(true);
            updatePlayPauseVisibility(false);
        } else if (id == R.id.pause_action_button) {
            player.setPlayWhenReady(false);
            updatePlayPauseVisibility(true);
        } else if (id == R.id.video_preview_back) {
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8559, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
        // A visible pause button means playback was running before onStop paused it, so it
        // resumes; a video the user paused stays paused.
        if (pauseButton.getVisibility() == View.VISIBLE) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8558, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onStop();
        // Only pauses; the player stays prepared so onResume can continue from the same position.
        player.setPlayWhenReady(false);
    }

    @Override
    public void bindToolbarViews() {
    }

    @Override
    public void initToolbarLayout(int layoutResId) {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8560, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        player.release();
        player = null;
        // Stops the self-reposting progress loop, which would otherwise keep reading the player
        // field.
        getMainHandler().removeCallbacks(progressRunnable);
    }
}
