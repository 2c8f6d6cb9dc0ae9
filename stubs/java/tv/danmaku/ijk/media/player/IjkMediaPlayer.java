// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media:ijkplayer-java, native, not served).
// Decodes and renders nothing: it reports the player's life cycle to its listeners on the looper of
// the thread that made it (prepared, video size from the file's metadata when it can be read,
// rendering start, seeks, completion when the known duration is reached, an error for a missing
// local file; opening a stream takes OPEN_MS on the looper's clock, as a real player's connection
// does, so that prepared never comes before the caller's own open() call returns) and keeps the
// position on a clock scaled by the playback rate. Options are recorded.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public interface OnInfoExtListener {
        boolean onInfoExt(IjkMediaPlayer mp, int what, Object extra);
    }

    private static final long OPEN_MS = 100;

    private final Handler handler;
    private final Map<String, Object> options = new HashMap<>();
    private final PlayerQoS qos = new PlayerQoS();
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private boolean mute;
    private boolean released;
    private float rate = 1f;
    private long durationMs;
    private long positionMs;
    private long playingSinceMs = -1;
    private long stdTime;
    private int videoWidth;
    private int videoHeight;
    private Surface surface;
    private SurfaceHolder display;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnInfoExtListener onInfoExtListener;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (released || !playing) {
                return;
            }
            if (durationMs > 0 && getCurrentPosition() >= durationMs) {
                if (looping) {
                    positionMs = 0;
                    playingSinceMs = SystemClock.elapsedRealtime();
                    handler.postDelayed(this, 100);
                } else {
                    positionMs = durationMs;
                    playingSinceMs = -1;
                    playing = false;
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(IjkMediaPlayer.this);
                    }
                }
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /**
     * Options are only stored in the map here, so none of them changes what this stub does; the
     * real player passes each one to its native core, where it affects how media is opened and
     * decoded.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    /** The options set so far, keyed "category:name". */
    public Map<String, Object> getOptions() {
        return options;
    }

    public void setStdTime(long stdTime) {
        this.stdTime = stdTime;
    }

    public void setLogEnabled(boolean enabled) {
    }

    public void enableCaptureCache() {
    }

    public void captureCache(String cacheDir) {
    }

    public void enableAdvTimeStamp() {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void disablePreReadOnPause(boolean disable) {
    }

    /** Switches to another address, keeping the player's state, and seeks to position (ms). */
    public void reloadUrl(String url, long position) {
        this.dataSource = url;
        seekTo(position);
    }

    public void changeVideoIndex(int index) {
    }

    /**
     * The rate only scales the position clock in this stub; the real player sends it to its native
     * core, which changes the actual playback speed.
     */
    public void setPlaybackRate(float rate) {
        if (playing) {
            positionMs = getCurrentPosition();
            playingSinceMs = SystemClock.elapsedRealtime();
        }
        this.rate = rate > 0 ? rate : 1f;
    }

    public long getPlayableDuration() {
        return durationMs > 0 ? durationMs : getCurrentPosition();
    }

    public HashMap<String, Integer> getUserDBs() {
        return new HashMap<>();
    }

    public PlayerQoS getCurrentPlayerQoS() {
        qos.mUrl = dataSource;
        qos.mVideoWidth = videoWidth;
        qos.mVideoHeight = videoHeight;
        return qos;
    }

    public void setOnInfoExtListener(OnInfoExtListener listener) {
        this.onInfoExtListener = listener;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        this.display = sh;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IOException("empty data source");
        }
        this.dataSource = path;
    }

    @Override
    public void prepareAsync() {
        final String source = dataSource;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (released || source == null) {
                    return;
                }
                String localPath = source.startsWith("file://") ? source.substring("file://".length()) : (source.startsWith("/") ? source : null);
                if (localPath != null && !new File(localPath).exists()) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                    return;
                }
                readMetadata(localPath != null ? localPath : source);
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if (onVideoSizeChangedListener != null && videoWidth > 0 && videoHeight > 0) {
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, videoWidth, videoHeight, 1, 1);
                }
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
            }
        }, OPEN_MS);
    }

    private void readMetadata(String source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("/")) {
                retriever.setDataSource(source);
            } else {
                retriever.setDataSource(source, new HashMap<String, String>());
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            durationMs = duration != null ? Long.parseLong(duration) : 0;
            videoWidth = width != null ? Integer.parseInt(width) : 0;
            videoHeight = height != null ? Integer.parseInt(height) : 0;
        } catch (Exception e) {
            durationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void start() {
        if (released) {
            return;
        }
        boolean first = positionMs == 0 && playingSinceMs < 0;
        if (!playing) {
            playing = true;
            playingSinceMs = SystemClock.elapsedRealtime();
            handler.post(endCheck);
        }
        if (first) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released && onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playingSinceMs = -1;
            playing = false;
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long msec) {
        long target = Math.max(0, msec);
        if (durationMs > 0) {
            target = Math.min(target, durationMs);
        }
        positionMs = target;
        if (playing) {
            playingSinceMs = SystemClock.elapsedRealtime();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (playing && playingSinceMs >= 0) {
            position += (long) ((SystemClock.elapsedRealtime() - playingSinceMs) * rate);
        }
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onInfoExtListener = null;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
        positionMs = 0;
        playingSinceMs = -1;
        durationMs = 0;
        dataSource = null;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }
}
