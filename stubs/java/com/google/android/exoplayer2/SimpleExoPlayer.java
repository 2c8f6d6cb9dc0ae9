// Stand-in for ExoPlayer 2.x (com.google.android.exoplayer:exoplayer, not served). A player that reports
// its states to its listeners and renders nothing; only the members this app uses.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * prepare() reports BUFFERING, then READY on the next main-loop turn (or an error for a missing
 * local file). While "playing" (ready and playWhenReady) the position advances with the clock;
 * when the duration is known (read from the file's metadata), reaching it reports ENDED.
 */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    /**
     * Only stored here: nothing in this stub reads the flag, whereas ExoPlayer uses it to decide
     * whether to keep limited resources such as video decoders while idle.
     */
    private boolean foregroundMode;
    private long durationMs = -1;
    private long positionMs;
    private long playingSinceMs = -1;
    private boolean released;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (released || playbackState != STATE_READY || !isPlaying()) {
                return;
            }
            // Playback ends only when the clock reaches the duration read from metadata. When that
            // duration is unknown (-1), the position keeps growing and ENDED never comes, while
            // ExoPlayer ends when the stream runs out.
            if (durationMs > 0 && getCurrentPosition() >= durationMs) {
                positionMs = durationMs;
                playingSinceMs = -1;
                setState(STATE_ENDED);
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        positionMs = 0;
        playingSinceMs = -1;
        durationMs = -1;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released || SimpleExoPlayer.this.mediaSource == null) {
                    return;
                }
                Uri uri = SimpleExoPlayer.this.mediaSource.getUri();
                // Only a file URI naming a missing file fails. Any other URI reaches READY even if
                // it cannot be read, unlike ExoPlayer, which reports an error when loading fails.
                if (uri != null && "file".equals(uri.getScheme()) && !new File(uri.getPath()).exists()) {
                    playbackState = STATE_IDLE;
                    ExoPlaybackException error = ExoPlaybackException.createForSource(new FileNotFoundException(uri.getPath()));
                    for (EventListener listener : listeners) {
                        listener.onPlayerError(error);
                    }
                    return;
                }
                durationMs = readDuration(uri);
                setState(STATE_READY);
            }
        });
    }

    private long readDuration(Uri uri) {
        if (uri == null) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if ("file".equals(uri.getScheme())) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(context, uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : -1;
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    private void setState(int state) {
        boolean wasPlaying = isPlaying();
        if (wasPlaying) {
            positionMs = getCurrentPosition();
            playingSinceMs = -1;
        }
        playbackState = state;
        if (isPlaying()) {
            playingSinceMs = SystemClock.elapsedRealtime();
            handler.post(endCheck);
        }
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void setForegroundMode(boolean foregroundMode) {
        this.foregroundMode = foregroundMode;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        playingSinceMs = -1;
        this.playWhenReady = playWhenReady;
        if (isPlaying()) {
            playingSinceMs = SystemClock.elapsedRealtime();
            handler.post(endCheck);
        }
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        long target = Math.max(0, positionMs);
        if (durationMs > 0) {
            target = Math.min(target, durationMs);
        }
        this.positionMs = target;
        if (playbackState == STATE_ENDED && (durationMs <= 0 || target < durationMs)) {
            setState(STATE_READY);
        } else if (isPlaying()) {
            playingSinceMs = SystemClock.elapsedRealtime();
        }
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (playingSinceMs >= 0) {
            position += SystemClock.elapsedRealtime() - playingSinceMs;
        }
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    @Override
    public long getDuration() {
        return durationMs > 0 ? durationMs : -9223372036854775807L;
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        positionMs = getCurrentPosition();
        playingSinceMs = -1;
        mediaSource = null;
        if (playbackState != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        stop();
        released = true;
        listeners.clear();
    }
}
