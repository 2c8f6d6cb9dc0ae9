/*
 * A SurfaceView that sizes itself from a stored video size and a layout mode, and passes its
 * surface lifecycle to one listener. Callers store the size with setVideoSize and the mode with
 * setVideoLayout. onMeasure turns these and the parent's measure spec into the view size, then
 * sets the surface buffer to that same size. The holder comes through the SurfaceHolder callback
 * registered in the constructor and is kept only between surfaceCreated and surfaceDestroyed;
 * release acts on it only in that window. Most overridden methods first pass their arguments to
 * PatchProxy.proxy and return at once when the result's isSupport is set.
 */
package com.evmeto.sdk.player.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.player.Size;
import com.evmeto.sdk.player.listener.OnSurfaceAvailableListener;
import com.evmeto.sdk.player.listener.VideoViewWrapper2;
import com.orhanobut.logger.MasterLog;

public class SurfaceVideoView2 extends SurfaceView implements SurfaceHolder.Callback, VideoViewWrapper2 {
    public static PatchRedirect patchRedirect;
    public static final String TAG = SurfaceVideoView2.class.getName();

    //视频宽高
    public int videoWidth;
    public int videoHeight;
    /**
     * Layout mode read by onMeasure. Values 0 through 6 each pick a sizing rule, and any other
     * value keeps the getDefaultSize result.
     */
    public int videoLayout = 0;  //视频类型   默认视频按原始宽高比显示

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed, so it is non-null only while a
     * surface exists.
     */
    public SurfaceHolder surfaceHolder;

    public OnSurfaceAvailableListener surfaceListener;

    public SurfaceVideoView2(Context context) {
        this(context, null, 0);
    }

    public SurfaceVideoView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceVideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceHolder surfaceHolder = getHolder();
        // Registering here routes the surface create, change and destroy events into this view's
        // own callback methods.
        surfaceHolder.addCallback(this);
    }

    @Override
    public Size getWindowSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2705, new Class[0], Size.class);
        if (result.isSupport) {
            return (Size) result.result;
        }
        // Reports the size from the last layout, which is 0x0 before the first layout pass.
        return new Size(getWidth(), getHeight());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 2710, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the video size only for an UNSPECIFIED spec and the spec size
        // otherwise; these values survive only when no mode case matches.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width over height of the offered space; for example, 1080x1920 gives 0.5625.
        float displayRatio = (float) specWidthSize / specHeightSize;

        // Until setVideoSize stores positive dimensions, the view simply takes the offered space.
        if (videoWidth > 0 && videoHeight > 0) {
            MasterLog.logErrorWithTag(TAG, "SurfaceVideoView onMeasure width : " + width + "  height :" + height);

            float videoRatio = (float) videoWidth / videoHeight;
            switch (videoLayout) {
                // Mode 3 stretches the view to the whole offered area, whatever the video's ratio.
                case 3:
                    width = specWidthSize;
                    height = specHeightSize;
                    break;
                // Mode 1 uses a 16:9 factor. An offered 1920x1080 gives 1920x1080, and an offered
                // 1080x1920 gives a width of 1920*9/16=1080 with a height of 1920.
                case 1:
                    if (specWidthSize > specHeightSize) {
                        width = specWidthSize;
                        height = specWidthSize * 9 / 16;
                    } else {
                        width = specHeightSize * 9 / 16;
                        height = specHeightSize;
                    }
                    break;
                // Mode 2 follows the same scheme with a 4:3 factor.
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
                    // Mode 0 fits the video inside the area. A landscape video wider than the area
                    // fills the width, and every other case fills the height. For example, a
                    // 1920x1080 video (ratio 1.78) in a 1080x1920 area (0.5625) gets width 1080
                    // and height about 607.
                    if (videoRatio > 1.0f && !(displayRatio >= videoRatio)) {
                        width = specWidthSize;  //宽度撑满，高度自适应
                        height = (int) (specWidthSize / videoRatio);
                    } else {
                        width = (int) (specHeightSize * videoRatio);  //高度撑满，宽度自适应
                        height = specHeightSize;
                    }
                    break;
                case 4:
                    // Mode 4 swaps mode 0's branches. The same 1920x1080 video in a 1080x1920 area
                    // fills the height at 1920 and widens to about 3413.
                    if (videoRatio > 1.0f && !(displayRatio >= videoRatio)) {
                        width = (int) (specHeightSize * videoRatio);  //高度撑满，宽度自适应
                        height = specHeightSize;
                    } else {
                        width = specWidthSize;  //宽度撑满，高度自适应
                        height = (int) (specWidthSize / videoRatio);
                    }
                    break;
                // Mode 5 fills the width for landscape video. Portrait or square video fills the
                // width only when the area's ratio lies between 9:16 and 3:4; otherwise it fills
                // the height.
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
                // Mode 6 always fills the offered width and derives the height from the video
                // ratio.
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

        setMeasuredDimension(width, height);
        // Sets the surface buffer to the size just measured.
        getHolder().setFixedSize(width, height);
    }

    @Override
    public void setOnSurfaceAvailableListener(OnSurfaceAvailableListener listener) {
        this.surfaceListener = listener;
    }

    @Override
    public void setVideoLayout(int scaleType) {
        if (PatchProxy.proxy(new Object[]{new Integer(scaleType)}, this, patchRedirect, false, 2706, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        this.videoLayout = scaleType;
        // Requests layout so that onMeasure recomputes the size under the new mode.
        requestLayout();
    }

    @Override
    public void setVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2704, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Uses GONE rather than INVISIBLE, so a hidden view takes no space in layout.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (PatchProxy.proxy(new Object[]{surfaceHolder, new Integer(format), new Integer(width), new Integer(height)}, this, patchRedirect, false, 2708, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (MasterLog.isLogEnabled()) {
            MasterLog.logErrorWithTag(TAG, "surfaceChanged, holder: " + surfaceHolder + " width: " + width + "  height:" + height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (PatchProxy.proxy(new Object[]{surfaceHolder}, this, patchRedirect, false, 2707, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupport) {
            return;
        }
        if (MasterLog.isLogEnabled()) {
            MasterLog.logErrorWithTag(TAG, "surfaceCreated, holder: " + surfaceHolder + " surface:" + surfaceHolder.getSurface());
        }
        // Kept so that release can act on the holder later.
        this.surfaceHolder = surfaceHolder;
        if (surfaceListener != null) {
            surfaceListener.surfaceCreated(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (PatchProxy.proxy(new Object[]{surfaceHolder}, this, patchRedirect, false, 2709, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.logErrorWithTag(TAG, "surfaceDestroyed, holder: " + surfaceHolder);
        if (surfaceListener != null) {
            surfaceListener.surfaceDestroyed(surfaceHolder);
        }
        // Cleared after the listener has run, so a later release finds no holder and does nothing.
        this.surfaceHolder = null;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Only stores the size. The new ratio takes effect on the next measure pass, which this
        // method does not request.
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2703, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Each step checks the holder because it is null before the first surfaceCreated and after
        // surfaceDestroyed.
        if (this.surfaceHolder != null) {
            this.surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);  //先设置半透明，再设置不透明
        }
        if (this.surfaceHolder != null) {
            this.surfaceHolder.setFormat(PixelFormat.OPAQUE);
        }
    }
}
