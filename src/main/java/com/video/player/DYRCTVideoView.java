package com.video.player;

import android.widget.FrameLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.uimanager.ThemedReactContext;
import com.yqritc.scalablevideoview.ScalableType;

/**
 * The "DYRCTVideo" view of React pages (VideoViewManager). It keeps the playback settings that
 * JS gives it (paused, muted, volume, rate, repeat, resize mode, controls, fullscreen, seek) so
 * they hold for the stream it shows; release() drops them when React removes the view.
 */
public class DYRCTVideoView extends FrameLayout {
    public static PatchRedirect patchRedirect;

    /**
     * Events sent to JS, by their JS prop names.
     */
    public enum Events {
        EVENT_LOAD_START("onVideoLoadStart"),
        EVENT_LOAD("onVideoLoad"),
        EVENT_ERROR("onVideoError"),
        EVENT_PROGRESS("onVideoProgress"),
        EVENT_SEEK("onVideoSeek"),
        EVENT_END("onVideoEnd"),
        EVENT_FULLSCREEN_WILL_PRESENT("onVideoFullscreenPlayerWillPresent"),
        EVENT_FULLSCREEN_DID_DISMISS("onVideoFullscreenPlayerDidDismiss");

        public final String name;

        Events(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public final ThemedReactContext themedReactContext;
    public boolean controls;
    public boolean fullscreen;
    public boolean muted;
    public boolean playInBackground;
    public boolean paused;
    public boolean repeat;
    public float progressUpdateInterval = 250.0f;
    public float rate = 1.0f;
    public float volume = 1.0f;
    public ScalableType resizeMode = ScalableType.LEFT_TOP;
    /**
     * Last seek position in ms, -1 when none was asked for.
     */
    public int seekPosition = -1;
    public boolean released;

    public DYRCTVideoView(ThemedReactContext themedReactContext) {
        super(themedReactContext);
        this.themedReactContext = themedReactContext;
    }

    public void setControls(boolean controls) {
        this.controls = controls;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setMutedModifier(boolean muted) {
        this.muted = muted;
    }

    public void setPlayInBackground(boolean playInBackground) {
        this.playInBackground = playInBackground;
    }

    public void setPausedModifier(boolean paused) {
        this.paused = paused;
    }

    public void setProgressUpdateInterval(float progressUpdateInterval) {
        this.progressUpdateInterval = progressUpdateInterval;
    }

    public void setRateModifier(float rate) {
        this.rate = rate;
    }

    public void setRepeatModifier(boolean repeat) {
        this.repeat = repeat;
    }

    public void setResizeModeModifier(ScalableType resizeMode) {
        this.resizeMode = resizeMode;
    }

    /**
     * Volume 0..1; a muted view stays silent whatever the volume.
     */
    public void setVolumeModifier(float volume) {
        this.volume = volume;
    }

    public void seekTo(int positionMs) {
        this.seekPosition = positionMs;
    }

    public void release() {
        released = true;
        paused = true;
        seekPosition = -1;
    }
}
