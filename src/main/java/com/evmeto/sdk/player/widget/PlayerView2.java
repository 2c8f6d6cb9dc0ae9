/*
 * Puts the video render view and the gesture layer in one FrameLayout, choosing one of two layouts
 * from renderType at construction. Size, aspect ratio, visibility, surface listener, release and
 * window size calls go straight to the current VideoViewWrapper2; size, ratio and listener are
 * also saved in videoConfig and surfaceListener. switchRenderType2 uses that saved state to
 * replace the render view with one of another type at runtime, so the caller does not have to set
 * it again. If the layout has no gesture view, one is inflated from the vs_gesture stub the first
 * time it is needed.
 */
package com.evmeto.sdk.player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYViewStubUtils;
import com.evmeto.sdk.player.R;
import com.evmeto.sdk.player.Size;
import com.evmeto.sdk.player.gesture.PlayerGestureView;
import com.evmeto.sdk.player.listener.OnPlayerViewGestureListener;
import com.evmeto.sdk.player.listener.OnSurfaceAvailableListener;
import com.evmeto.sdk.player.listener.VideoViewWrapper2;

/**
 * 支持接入SurfaceView和TextureView的播放视图，包含视频渲染层和手势层
 */

public class PlayerView2 extends FrameLayout {

    /**
     * When a PatchProxy.proxy call reports isSupport, the method returns that call's result (or
     * nothing) instead of running its body.
     */
    public static PatchRedirect patchRedirect;

    public static final String TAG = "PlayerView2";
    /**
     * Values for renderType and the render_type XML attribute. RENDER_TYPE_THIRD and
     * RENDER_TYPE_FOURTH have no case of their own: applyRenderType inflates the surface layout
     * for them and createVideoView builds a TextureVideoView2.
     */
    public static final int RENDER_TYPE_SURFACE = 0;
    public static final int RENDER_TYPE_TEXTURE = 1;
    public static final int RENDER_TYPE_THIRD = 2;
    public static final int RENDER_TYPE_FOURTH = 3;

    /**
     * Inner class holding the last values given to setVideoSize and setAspectRatio, so a
     * replacement render view can receive them; the fields stay 0 until those methods are called.
     */
    public class VideoConfig {
        public int videoWidth, videoHeight;
        public int aspectRatio; //视频窗口比例
    }

    public VideoConfig videoConfig = new VideoConfig();

    // 当前渲染的类型。发生切换后改变
    public int renderType = RENDER_TYPE_SURFACE;
    // 视频播放控件
    public VideoViewWrapper2 videoView;
    // 手势控件：播放手势，音量亮度、播放进度手势
    public PlayerGestureView gestureView;
    /**
     * Kept so that switchRenderType2 can hand the same listener to the new render view.
     */
    public OnSurfaceAvailableListener surfaceListener;

    public PlayerView2(@NonNull Context context) {
        this(context, null);
    }

    public PlayerView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayerView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // render_type from XML selects the layout, and the surface layout is used when the
        // attribute is missing. The TypedArray is recycled at once because only this one int is
        // read from it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayerView2);
        renderType = typedArray.getInt(R.styleable.PlayerView2_render_type, RENDER_TYPE_SURFACE);
        typedArray.recycle();
        initViews();
    }

    /**
     * Records the type and returns the layout to inflate. Any value other than RENDER_TYPE_TEXTURE
     * gets the surface layout, while renderType keeps the exact value passed.
     */
    private int applyRenderType(int renderType) {
        this.renderType = renderType;
        switch (renderType) {
            case RENDER_TYPE_TEXTURE:
                return R.layout.new_player_texture_view;
            case RENDER_TYPE_SURFACE:
            default:
                return R.layout.new_player_surface_view;
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2904, new Class[0],

                void.class).isSupport) {
            return;
        }

        // The layout is inflated into this view, so the two lookups below search it; gestureView
        // stays null if the layout has no gesture_view.
        inflate(getContext(), applyRenderType(renderType), this);
        // 视频渲染View
        videoView = (VideoViewWrapper2) findViewById(R.id.video_view);

        // 预加载手势层-->播放进度控制、亮度音量调节、暂停播放
        gestureView = findViewById(R.id.gesture_view);
    }

    /**
     * For views built in code: skips XML attributes and uses the given type directly.
     */
    public PlayerView2(@NonNull Context context, int renderType) {
        super(context);
        this.renderType = renderType;
        initViews();
    }

    /**
     * 手势事件
     */
    public void setOnPlayerGestureListener(OnPlayerViewGestureListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 2905, new Class[]{

                OnPlayerViewGestureListener.class}, void.class).isSupport) {
            return;
        }

        // The gesture layer is inflated from its stub only when a listener or a visibility request
        // needs it.
        if (gestureView == null) {
            gestureView = (PlayerGestureView) DYViewStubUtils.inflateViewStub(this, R.id.vs_gesture);
        }
        gestureView.setOnGestureListener(listener);
    }

    public void setGestureVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, 2906, new Class[]{Boolean.TYPE}, void
                        .class).isSupport) {
            return;
        }
        // Hiding never inflates the stub; a null gestureView just means there is nothing to hide.
        if (visible) {
            if (gestureView == null) {
                gestureView = (PlayerGestureView) DYViewStubUtils.inflateViewStub(this, R.id.vs_gesture);
            }
            gestureView.setVisibility(VISIBLE);
        } else {
            if (gestureView != null) {
                gestureView.setVisibility(GONE);
            }
        }
    }

    /**
     * True when type differs from the current one, which is exactly when switchRenderType2(type)
     * would replace the view.
     */
    public boolean isOtherRenderType(int type) {
        return type != renderType;
    }

    /**
     * 设置视频宽高
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(videoWidth), new Integer(videoHeight)}, this,
                patchRedirect, false, 2908, new Class[]{Integer.TYPE,

                        Integer.TYPE}, void.class).isSupport) {
            return;
        }

        // Forwarded first, then saved in videoConfig so it can be reapplied after a render switch.
        videoView.setVideoSize(videoWidth, videoHeight);
        this.videoConfig.videoWidth = videoWidth;
        this.videoConfig.videoHeight = videoHeight;
    }

    public void setPlayerVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, 2909, new Class[]{Boolean.TYPE}, void
                        .class).isSupport) {
            return;
        }
        this.videoView.setVisible(visible);
    }

    public void setOnSurfaceAvailableListener(OnSurfaceAvailableListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 2910, new Class[]{
                OnSurfaceAvailableListener.class}, void.class).isSupport) {
            return;
        }

        this.surfaceListener = listener;
        videoView.setOnSurfaceAvailableListener(listener);
    }

    /**
     * 释放窗口
     */
    public void releaseView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2911, new Class[0],

                void.class).isSupport) {
            return;
        }

        // Releases only the current render view; this layout and the gesture layer stay in place.
        videoView.release();
    }

    /**
     * 窗口大小
     */
    public Size getWindowSize() {
        // The size comes from the render view, not from this FrameLayout's own bounds.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2912, new Class[0],
                Size.class);
        if (result.isSupport) {
            return (Size) result.result;
        }

        return videoView.getWindowSize();
    }

    /**
     * 设置视频窗口比例
     */
    public void setAspectRatio(int aspectRatio) {
        if (PatchProxy.proxy(new Object[]{new Integer(aspectRatio)}, this, patchRedirect, false,
                2907, new Class[]{Integer.TYPE}, void.class).isSupport) {
            return;
        }

        // The ratio code is passed unchanged to the render view's setVideoLayout, which decides
        // what it means.
        videoView.setVideoLayout(aspectRatio);
        this.videoConfig.aspectRatio = aspectRatio;
    }

    /**
     * 播放窗口的视图层--view
     */
    public View getVideoView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2913, new Class[0],
                View.class);
        if (result.isSupport) {
            return (View) result.result;
        }

        return videoView.getView();
    }

    /**
     * Returns false and changes nothing when type equals renderType; otherwise replaces the render
     * view and returns true.
     */
    public boolean switchRenderType2(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 2915,
                new Class[]{Integer.TYPE}, boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }

        StepLog.logMessage("DYMediaPlayer", "switchRenderType() ? " + (renderType != type) +
                " newType:" + type + " mType:" + renderType);
        if (renderType == type) {
            return false;
        }

        // renderType is updated before the new view exists, so a later call with the same type is
        // a no-op.
        int newType = this.renderType = type;
        // The old view is hidden before removal, and its layout params are reused so the new view
        // gets the same size and placement rules.
        VideoViewWrapper2 oldVideoView = videoView;
        ((View) oldVideoView).setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = ((View) oldVideoView).getLayoutParams();

        View newView = createVideoView(newType);
        removeView(((View) oldVideoView));
        // Index 0 makes the new render view the first child, so it is drawn first, beneath the
        // gesture layer and any other children.
        addView(newView, 0, layoutParams);
        // 赋值给新的控件
        videoView = (VideoViewWrapper2) newView;
        // A fresh view has no state, so the saved listener, size and ratio are applied again.
        videoView.setOnSurfaceAvailableListener(this.surfaceListener);
        videoView.setVideoSize(videoConfig.videoWidth, videoConfig.videoHeight);
        videoView.setVideoLayout(videoConfig.aspectRatio);
        return true;
    }

    /**
     * Builds a render view in code; any type other than texture or surface gets a
     * TextureVideoView2. The result must implement VideoViewWrapper2, because switchRenderType2
     * casts it to that type.
     */
    public View createVideoView(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 2914,
                new Class[]{Integer.TYPE}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }

        switch (type) {
            case RENDER_TYPE_TEXTURE:
                return new TextureVideoView2(getContext());
            case RENDER_TYPE_SURFACE:
                return new SurfaceVideoView2(getContext());
        }
        return new TextureVideoView2(getContext());
    }
}
