/*
 * Exposes DYRCTVideoView to React Native as the native component DYRCTVideo. React calls
 * createViewInstance once per mounted component, then calls the @ReactProp setters whenever a prop
 * changes, and each setter forwards the value to the view; onDropViewInstance releases the view on
 * unmount. The manager keeps no per-view state, so every setting lives in the view. It also
 * exports the view's event names for direct event registration, and the scale-mode names that JS
 * passes back as resizeMode.
 */
package com.video;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.orhanobut.logger.MasterLog;
import com.video.bean.StreamBean;
import com.video.player.DYRCTVideoView;
import com.yqritc.scalablevideoview.ScalableType;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@ReactModule(name = VideoViewManager.REACT_CLASS)
public class VideoViewManager extends ViewGroupManager<DYRCTVideoView> {
    /**
     * Log tag for the setter calls below that write to MasterLog.
     */
    public static final String TAG = "ReactNativeJS_VideoViewManager";
    public static final String REACT_CLASS = "DYRCTVideo";
    public static PatchRedirect patch$Redirect;

    //视屏属性
    // Props from React
    public static final String PROP_SRC = "source";
    public static final String PROP_SRC_TYPE = "type";
    public static final String PROP_SRC_MAINVER = "mainVer";
    public static final String PROP_SRC_PATCHVER = "patchVer";
    public static final String PROP_SRC_URI = "uri";
    public static final String PROP_SRC_IS_NETWORK = "isNetwork";
    public static final String PROP_SRC_IS_ASSET = "isAsset";
    public static final String PROP_SRC_HEADERS = "requestHeaders";
    /**
     * These keys are the JS prop names bound by the setters; when JS removes a prop, React calls
     * its setter again with the declared default, or with zero, false or null where none is
     * declared.
     */
    public static final String PROP_RESIZE_MODE = "resizeMode";
    public static final String PROP_REPEAT = "repeat";
    public static final String PROP_PAUSED = "paused";
    public static final String PROP_MUTED = "muted";
    public static final String PROP_VOLUME = "volume";
    public static final String PROP_STEREO_PAN = "stereoPan";
    public static final String PROP_PROGRESS_UPDATE_INTERVAL = "progressUpdateInterval";
    public static final String PROP_SEEK = "seek";
    public static final String PROP_RATE = "rate";
    public static final String PROP_PAUSE_IN_BACKGROUND = "pauseInBackground";
    public static final String PROP_FULLSCREEN = "fullscreen";
    public static final String PROP_CONTROLS = "controls";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public DYRCTVideoView createViewInstance(ThemedReactContext themedReactContext) {
        //创建时被调用
        return new DYRCTVideoView(themedReactContext);
    }

    @Override
    public void onDropViewInstance(@Nonnull DYRCTVideoView view) {
        //销毁时被调用
        super.onDropViewInstance(view);
        // Runs after the base class cleanup; without it the dropped view is never told to release.
        view.release();
    }

    @Override
    @Nullable
    public Map getExportedCustomDirectEventTypeConstants() {
        // Produces one entry per Events value, mapping its string to {registrationName: same
        // string}, so a JS handler prop with that exact name receives the event.
        MapBuilder.Builder builder = MapBuilder.builder();
        for (DYRCTVideoView.Events event : DYRCTVideoView.Events.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @Override
    @Nullable
    public Map getExportedViewConstants() {
        // Each name maps to the ordinal of a ScalableType, as a string; JS sends that string back
        // as resizeMode, and setResizeMode parses it and indexes ScalableType.values(), so
        // ScaleAspectFit comes back as FIT_CENTER.
        return MapBuilder.of(
                "ScaleNone", Integer.toString(ScalableType.LEFT_TOP.ordinal()),
                "ScaleToFill", Integer.toString(ScalableType.FIT_XY.ordinal()),
                "ScaleAspectFit", Integer.toString(ScalableType.FIT_CENTER.ordinal()),
                "ScaleAspectFill", Integer.toString(ScalableType.CENTER_CROP.ordinal()));
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // True tells React Native that this manager, not the layout engine, positions the view's
        // children.
        return true;
    }

    @ReactProp(name = PROP_CONTROLS, defaultBoolean = false)
    public void setControls(final DYRCTVideoView videoView, final boolean value) {
        videoView.setControls(value);
    }

    @ReactProp(name = PROP_FULLSCREEN, defaultBoolean = false)
    public void setFullscreen(final DYRCTVideoView videoView, final boolean value) {
        videoView.setFullscreen(value);
    }

    @ReactProp(name = PROP_MUTED, defaultBoolean = false)
    public void setMuted(final DYRCTVideoView videoView, final boolean muted) {
        MasterLog.d(TAG, "setMuted " + muted);
        videoView.setMutedModifier(muted);
    }

    @ReactProp(name = PROP_PAUSE_IN_BACKGROUND, defaultBoolean = true)
    public void setPauseInBackground(final DYRCTVideoView videoView, final boolean paused) {
        MasterLog.d(TAG, "setPauseInBackground " + paused);
        // The prop is inverted: pauseInBackground true, the default, becomes
        // setPlayInBackground(false), so background playback stays off unless JS passes false.
        videoView.setPlayInBackground(!paused);
    }

    @ReactProp(name = PROP_PAUSED, defaultBoolean = false)
    public void setPaused(final DYRCTVideoView videoView, final boolean paused) {
        MasterLog.d(TAG, "setPaused " + paused);
        videoView.setPausedModifier(paused);
    }

    @ReactProp(name = PROP_PROGRESS_UPDATE_INTERVAL, defaultFloat = 250.0f)
    public void setProgressUpdateInterval(final DYRCTVideoView videoView, final float progressUpdateInterval) {
        videoView.setProgressUpdateInterval(progressUpdateInterval);
    }

    @ReactProp(name = PROP_RATE)
    public void setRate(final DYRCTVideoView videoView, final float rate) {
        MasterLog.d(TAG, "setRate " + rate);
        // No default is declared, so removing the prop sends a rate of 0.0f.
        videoView.setRateModifier(rate);
    }

    @ReactProp(name = PROP_REPEAT, defaultBoolean = false)
    public void setRepeat(final DYRCTVideoView videoView, final boolean repeat) {
        videoView.setRepeatModifier(repeat);
    }

    @ReactProp(name = PROP_RESIZE_MODE)
    public void setResizeMode(final DYRCTVideoView videoView, final String resizeMode) {
        // Null arrives when the prop is cleared, and returning here keeps the current mode. A
        // string that is not an integer makes parseInt throw NumberFormatException, and an integer
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        if (resizeMode == null) {
            return;
        }
        videoView.setResizeModeModifier(ScalableType.values()[Integer.parseInt(resizeMode)]);
    }

    @ReactProp(name = PROP_SEEK)
    public void setSeek(final DYRCTVideoView videoView, final float seek) {
        MasterLog.d(TAG, "setSeek " + seek);
        // Seconds from JS become milliseconds rounded to the nearest: 1.5 gives 1500 and 0.0004
        // gives 0; removing the prop sends 0 to seekTo.
        videoView.seekTo(Math.round(seek * 1000.0f));
    }

    @ReactProp(name = PROP_SRC)
    public void setSource(final DYRCTVideoView videoView, final String sourceText) {
        MasterLog.d(TAG, "setSource " + sourceText);
        // Parse failures such as malformed JSON are caught and their stack trace printed to
        // standard error, so they never reach the React bridge.
        try {
            StreamBean streamBean = JSON.parseObject(sourceText,StreamBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactProp(name = PROP_VOLUME, defaultFloat = 1.0f)
    public void setVolume(final DYRCTVideoView videoView, final float volume) {
        // Removing the prop restores 1.0f.
        videoView.setVolumeModifier(volume);
    }
}
