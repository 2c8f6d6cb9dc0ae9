/*
 * A TextureView that sizes itself from a stored video size and a layout mode, and holds on to one
 * SurfaceTexture across destruction of the view's surface. onMeasure applies the same mode rules
 * as the surface-backed view and records the result in measuredWidth and measuredHeight. The first
 * texture the view reports is stored and passed to the listener; later availability events put
 * that stored texture back on the view. A one-shot flag, set through setShouldReleaseSurface,
 * decides whether the texture is given up on destroy. Most overridden methods return early when
 * PatchProxy.proxy reports isSupport.
 */
package com.evmeto.sdk.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.player.Size;
import com.evmeto.sdk.player.listener.OnSurfaceAvailableListener;
import com.evmeto.sdk.player.listener.VideoViewWrapper2;
import com.orhanobut.logger.MasterLog;

import java.util.Locale;

public class TextureVideoView2 extends TextureView implements TextureView.SurfaceTextureListener, VideoViewWrapper2 {

    public static PatchRedirect patchRedirect;
    public static final String TAG = TextureVideoView2.class.getName();

    public int videoWidth;
    public int videoHeight;

    /**
     * Size chosen by the last onMeasure. These fields are updated only after that pass has logged
     * them.
     */
    public int measuredWidth;
    public int measuredHeight;

    public int videoLayout = 0;  //视频类型   默认视频按原始宽高比显示

    /**
     * First texture the view delivered. It is kept across onSurfaceTextureDestroyed unless
     * shouldReleaseSurface was set.
     */
    public SurfaceTexture surfaceTexture;
    public OnSurfaceAvailableListener surfaceListener;

    /**
     * One-shot flag. onSurfaceTextureDestroyed reads it and, when it is true, resets it to false,
     * so each release must be requested again before teardown.
     */
    public boolean shouldReleaseSurface;

    public void setShouldReleaseSurface(boolean shouldRelease) {
        this.shouldReleaseSurface = shouldRelease;
    }

    public TextureVideoView2(Context context) {
        this(context, null);
    }


    public TextureVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSurfaceTextureListener(this);
    }


    @Override
    public Size getWindowSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2776, new Class[0], Size.class);
        if (result.isSupport) {
            return (Size) result.result;
        }
        return new Size(getWidth(), getHeight());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 2781, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize yields the video size only for an UNSPECIFIED spec; these values survive
        // only when the layout mode matches no case.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        float displayRatio = (float) specWidthSize / specHeightSize;

        // With no positive video size, the view takes the offered area unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            float videoRatio = (float) videoWidth / videoHeight;
            // Mode 3 stretches, 1 and 2 use 16:9 and 4:3 factors, 0 fits inside, 4 swaps mode 0's
            // branches, and 5 and 6 lean toward filling the width; other values keep the
            // getDefaultSize result.
            switch (videoLayout) {
                case 3:
                    width = specWidthSize;
                    height = specHeightSize;
                    break;
                case 1:
                    if (specWidthSize > specHeightSize) {
                        width = specWidthSize;
                        height = specWidthSize * 9 / 16;
                    } else {
                        width = specHeightSize * 9 / 16;
                        height = specHeightSize;
                    }
                    break;
                case 2:
                    if (specWidthSize > specHeightSize) {
                        width = specWidthSize;
                        height = specWidthSize * 4 / 3;
                    } else {
                        width = specHeightSize * 4 / 3;
                        height = specHeightSize;
                    }
                    break;
                case 0:
                    if (videoRatio > 1.0f && !(displayRatio >= videoRatio)) {
                        width = specWidthSize;  //宽度撑满，高度自适应
                        height = (int) (specWidthSize / videoRatio);
                    } else {
                        width = (int) (specHeightSize * videoRatio);  //高度撑满，宽度自适应
                        height = specHeightSize;
                    }
                    break;
                case 4:
                    if (videoRatio > 1.0f && !(displayRatio >= videoRatio)) {
                        width = (int) (specHeightSize * videoRatio);  //高度撑满，宽度自适应
                        height = specHeightSize;
                    } else {
                        width = specWidthSize;  //宽度撑满，高度自适应
                        height = (int) (specWidthSize / videoRatio);
                    }
                    break;
                // For example, a 720x1280 video (ratio 0.5625) in a 1080x1440 area (ratio 0.75)
                // fills the width at 1080 by 1920. In a 1080x2340 area (ratio about 0.46) it fills
                // the height instead, at 1316 by 2340.
                case 5:
                    if (videoRatio > 1.0f) {
                        width = specWidthSize;
                        height = (int) (specWidthSize / videoRatio);
                    } else {
                        if (displayRatio <= 0.75f && displayRatio >= 0.5625f) {
                            width = specWidthSize;
                            height = (int) (specWidthSize / videoRatio);
                        } else {
                            width = (int) (specHeightSize * videoRatio);
                            height = specHeightSize;
                        }
                    }
                    break;
                case 6:
                    width = specWidthSize;
                    height = (int) (specWidthSize / videoRatio);
                    break;
            }
        } else {
            //未设置视频宽高时使用父布局给定的尺寸
            width = specWidthSize;
            height = specHeightSize;
        }

        // Logged before the fields are updated, so the second pair shows the previous pass's size.
        MasterLog.d(TAG, String.format(Locale.getDefault(), "onMeasure: (%dx%d);  (%dx%d)", width, height, measuredWidth, measuredHeight));
        setMeasuredDimension(width, height);
        this.measuredWidth = width;
        this.measuredHeight = height;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (PatchProxy.proxy(new Object[]{surfaceTexture, new Integer(width), new Integer(height)}, this, patchRedirect, false, 2778, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Only the first texture is stored. When the view later reports a new one, the stored
        // texture is put back on the view, so the listener always receives the same object.
        if (this.surfaceTexture == null) {
            this.surfaceTexture = surfaceTexture;
        } else {
            this.setSurfaceTexture(this.surfaceTexture);
        }
        if (surfaceListener != null) {
            surfaceListener.onSurfaceTextureAvailable(this.surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{surfaceTexture}, this, patchRedirect, false, 2779, new Class[]{SurfaceTexture.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        // The return value tells TextureView whether to release the texture. False keeps it alive
        // for reuse in onSurfaceTextureAvailable, and true lets the view release it.
        boolean needReleased = shouldReleaseSurface;
        if (needReleased) {
            if (surfaceListener != null) {
                // The listener is told about the release with null rather than with the texture.
                surfaceListener.onSurfaceTextureDestroyed(null);
            }
            // Cleared so that the next onSurfaceTextureAvailable stores the new texture instead of
            // putting back the released one.
            this.surfaceTexture = null;
            shouldReleaseSurface = false;
        }
        return needReleased;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void setOnSurfaceAvailableListener(OnSurfaceAvailableListener listener) {
        this.surfaceListener = listener;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (PatchProxy.proxy(new Object[]{surfaceTexture}, this, patchRedirect, false, 2777, new Class[]{SurfaceTexture.class}, Void.TYPE).isSupport) {
            return;
        }
        // Replaces the view's texture only when it differs from the one the view already holds.
        if (getSurfaceTexture() != surfaceTexture) {
            super.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void setVideoLayout(int scaleType) {
        if (PatchProxy.proxy(new Object[]{new Integer(scaleType)}, this, patchRedirect, false, 2780, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.videoLayout = scaleType;
        // Requests layout so that onMeasure recomputes the size under the new mode.
        requestLayout();
    }

    @Override
    public void setVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2775, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Uses GONE, so a hidden view takes no space in layout.
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Only stores the size; it is used from the next measure pass, which this method does not
     * request.
     */
    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2774, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Passes the stored texture to the listener again through onSurfaceTextureAvailable.
        // Nothing happens before the first texture arrives or when no listener is set.
        if (this.surfaceTexture != null && surfaceListener != null) {
            surfaceListener.onSurfaceTextureAvailable(surfaceTexture);
        }
    }
}
