/*
 * Feeds every touch to a GestureDetector whose callbacks ask the listener for permission and then
 * report to it. The first scroll event of a drag fixes its mode and records the starting
 * brightness and volume. Later events compute the new value from the total offset since
 * touch-down, not from the step since the last event. onTouchEvent resets the mode on finger up or
 * cancel and then calls onGestureEnd, so each drag that started reports one start and one end.
 */
package com.evmeto.sdk.player.gesture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.player.listener.OnPlayerViewGestureListener;

/**
 * Touch layer over the player (PlayerView2's gesture_view / vs_gesture): a tap goes to
 * onSingleTap, a double tap (when enabled) too; a sideways drag seeks (progress 0-1000 from the
 * drag across the view's width), a vertical drag changes the window brightness on the left half
 * and the music volume on the right half, each only when the listener allows it. Nothing happens
 * while the listener reports the screen locked.
 */
public class PlayerGestureView extends FrameLayout {
    public static PatchRedirect patchRedirect;

    public static final int SEEK_MAX = 1000;
    private static final int NONE = 0;
    private static final int SEEK = 1;
    private static final int BRIGHTNESS = 2;
    private static final int VOLUME = 3;

    public OnPlayerViewGestureListener listener;
    private final GestureDetector detector;
    /**
     * Stays NONE between drags and is set once by the first onScroll of a drag, so a drag that
     * turns from sideways to vertical keeps seeking until up or cancel.
     */
    private int mode = NONE;
    private int seekProgress;
    /**
     * Brightness and volume when the vertical drag began; each step adds the whole drag offset to
     * these values, not to the current ones.
     */
    private float startBrightness;
    private int startVolume;

    public PlayerGestureView(Context context) {
        this(context, null);
    }

    public PlayerGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event when a listener is set makes onTouchEvent return true
                // for it, so the view keeps receiving the rest of the gesture.
                return listener != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return listener != null && listener.onSingleTap();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap is reported through onSingleTap as well, and only when the listener
                // enables double taps.
                return listener != null && listener.isDoubleTapEnabled() && listener.onSingleTap();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While the listener reports the screen locked, scrolls change nothing, and a drag
                // that is locked from its start sets no mode, so it reports neither start nor end.
                if (listener == null || e1 == null || e2 == null || listener.isLocked()) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Y is flipped so that dragging upward gives a positive dy, which raises
                // brightness or volume.
                float dy = e1.getY() - e2.getY();
                if (mode == NONE) {
                    if (Math.abs(dx) >= Math.abs(dy)) {
                        mode = SEEK;
                    } else {
                        mode = e1.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                        startBrightness = currentBrightness();
                        startVolume = currentVolume();
                    }
                    listener.onGestureStart();
                }
                // Clamped to at least 1 so a view that is not laid out yet never divides by zero;
                // the width below is clamped the same way.
                int height = Math.max(1, getHeight());
                if (mode == SEEK) {
                    // The offset across the width is scaled to 0-1000 and clamped: on a 1080 px
                    // wide view, dx 540 gives 500, and a leftward drag gives 0.
                    int progress = Math.max(0, Math.min(SEEK_MAX, Math.round(dx / Math.max(1, getWidth()) * SEEK_MAX)));
                    // A rejected progress is neither stored nor reported, so getSeekProgress keeps
                    // the last accepted value.
                    if (listener.isSeekEnabled(progress)) {
                        seekProgress = progress;
                        listener.onSeekProgress(progress);
                    }
                } else if (mode == BRIGHTNESS) {
                    if (listener.canChangeBrightness((int) dy)) {
                        // A full-height upward drag adds 1.0, so starting from 0.5 with dy 960 on
                        // a 1920 px view gives 1.0.
                        setBrightness(startBrightness + dy / height);
                    }
                } else if (mode == VOLUME) {
                    if (listener.canChangeVolume((int) dy)) {
                        setVolume(startVolume, dy / height);
                    }
                }
                return true;
            }
        });
    }

    public void setOnGestureListener(OnPlayerViewGestureListener listener) {
        this.listener = listener;
    }

    /** The last seek progress (0-1000) of the current or last drag. */
    public int getSeekProgress() {
        return seekProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Only a drag that set a mode ends with onGestureEnd; taps leave mode at NONE.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mode != NONE) {
            mode = NONE;
            handled = listener.onGestureEnd() || handled;
        }
        return handled || super.onTouchEvent(event);
    }

    private float currentBrightness() {
        if (getContext() instanceof Activity) {
            float brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            // A negative screenBrightness means the window follows the system setting, so 0.5 is
            // used as the starting value instead.
            if (brightness >= 0) {
                return brightness;
            }
        }
        return 0.5f;
    }

    private void setBrightness(float brightness) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
        // Clamped to 0.01..1, so the override never reaches 0.
        params.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
        ((Activity) getContext()).getWindow().setAttributes(params);
    }

    private int currentVolume() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    private void setVolume(int start, float fraction) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // With max 15, start 5 and half the height dragged up, the result is 5 + round(7.5) = 13;
        // results are clamped to 0..max.
        int volume = Math.max(0, Math.min(max, start + Math.round(fraction * max)));
        // Flags 0 set the volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
