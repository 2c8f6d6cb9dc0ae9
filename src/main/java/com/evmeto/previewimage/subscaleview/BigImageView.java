/*
 * Shows one picture in a GifImageView child that fills the frame, from a local file, a bitmap or a
 * network url, and lets the user zoom and pan it. Zoom is the child's scaleX/scaleY and panning
 * its translation, clamped so the picture's edges never move inside the frame. Every touch goes to
 * a pinch detector and a gesture detector; single tap and long press become the view's own click
 * and long-click. The scale and the url of the pending network request are shared by all paths,
 * and most display paths reset the zoom and recycle the previous GIF before setting a new image.
 */
package com.evmeto.previewimage.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmeto.previewimage.PreviewImageUtil;
import com.evmeto.previewimage.module_image_preview.module.OnRequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 描述： 大图预览控件。显示本地文件（静态图按屏幕尺寸采样解码，GIF 按动图播放）、位图或网络 GIF；
 * 支持双指缩放、双击放大/还原、放大后拖动。单击和长按交给 View 的 click / long-click 监听。
 */
public class BigImageView extends FrameLayout {

    /**
     * Upper zoom bound; setScale clamps into [1, 4], so the picture never gets smaller than its
     * fitted size.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * Zoom a double tap jumps to from the unzoomed state.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final GifImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    /**
     * Current zoom, read by the gesture listeners and moveBy; 1 is the fitted picture, and panning
     * only works above 1.
     */
    private float scale = 1f;
    /** The url a network request was started for; a late answer for another url is dropped. */
    private String pendingUrl;

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A GifImageView is used so a GifDrawable set on it animates; static bitmaps show in it as
        // in a plain ImageView.
        imageView = new GifImageView(context);
        // FIT_CENTER makes scale 1 show the whole picture; zooming scales this child, not the
        // drawable matrix.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Each pinch event multiplies the current scale by the step factor, e.g. 2.0 * 1.1 = 2.2,
        // and setScale clamps the result.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout has passed, so a double tap does not
                // also click.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggle: any zoom above 1 goes back to 1, otherwise to 2.
                setScale(scale > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Unzoomed scrolls are not consumed; onTouchEvent also asks the parent not to
                // intercept only while zoomed, so a pager can take the swipe.
                if (scale <= 1f) {
                    return false;
                }
                // The distances are old minus new finger position, so they are negated to move the
                // picture with the finger.
                moveBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    /**
     * 显示网络 GIF：先下载到文件再播放。适合 WEBP 的地址（fitWebp）交给 Glide 直接显示。
     * 开始请求时回调 onRequestSuccess（显示进度），文件到达时 onRequestStart，失败时 onRequestFailed。
     *
     * @param isOrigin     是否加载原图；非原图时按 previewWidth 取缩放后的地址
     * @param previewWidth 预览宽度
     */
    public void showGifUrl(final String url, boolean isOrigin, int previewWidth, boolean fitWebp,
                           final OnRequestListener listener) {
        // An empty url starts nothing and the listener is not called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Recorded before the request so the callbacks can tell whether a newer image has replaced
        // it; showImage, setImageBitmap and recycle clear it.
        pendingUrl = url;
        if (listener != null) {
            listener.onRequestSuccess();
        }
        // The request carries a fixed Referer header.
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("Referer", "https://mapi.example").build());
        // With fitWebp Glide decodes the image itself and hands back a drawable instead of a file.
        if (fitWebp) {
            Glide.with(getContext()).load(glideUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // A stale answer is dropped without telling the listener.
                    if (!TextUtils.equals(url, pendingUrl)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onRequestStart();
                    }
                    // Zoom is reset and any old GIF recycled before the new drawable replaces it.
                    resetScale();
                    releaseDrawable();
                    imageView.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (listener != null) {
                        listener.onRequestFailed();
                    }
                }
            });
            return;
        }
        // Downloads into a file, then showImage checks the file header to decide between animation
        // and a static bitmap.
        Glide.with(getContext()).download(glideUrl).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                if (!TextUtils.equals(url, pendingUrl)) {
                    return;
                }
                if (listener != null) {
                    listener.onRequestStart();
                }
                showImage(resource, true);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onRequestFailed();
                }
            }
        });
    }

    /**
     * 本地图片地址（file:// 或路径），GIF 按动图显示。
     */
    public void setGifImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
        if (path == null) {
            return;
        }
        // Only paths PreviewImageUtil reports as GIF are tried as animation.
        showImage(new File(path), PreviewImageUtil.isGifUrl(path));
    }

    /**
     * 显示本地文件。maybeGif 为 true 且文件是 GIF 时按动图播放，否则按静态图采样解码（按 EXIF 方向旋转）。
     */
    public void showImage(File file, boolean maybeGif) {
        // A missing file leaves the current picture, zoom and pending url untouched.
        if (file == null || !file.exists()) {
            return;
        }
        // A local picture supersedes any network request still running, whose answer will then be
        // dropped.
        pendingUrl = null;
        resetScale();
        // The header check runs even when maybeGif is true, so a non-GIF file downloaded by
        // showGifUrl still shows as a bitmap.
        if (maybeGif && isGifFile(file)) {
            try {
                releaseDrawable();
                imageView.setImageDrawable(new GifDrawable(file));
                return;
            } catch (IOException | RuntimeException | UnsatisfiedLinkError e) {
                // not playable as GIF here: fall through to the first frame as a bitmap
            }
        }
        // Null when the file cannot be decoded; then the old picture stays, though zoom was
        // already reset.
        Bitmap bitmap = decodeSampled(file);
        if (bitmap == null) {
            return;
        }
        // EXIF rotation; if rotating fails the unrotated bitmap is shown.
        int degrees = PreviewImageUtil.getRotationDegrees(file.getAbsolutePath());
        if (degrees != 0) {
            Bitmap rotated = PreviewImageUtil.rotateBitmap(bitmap, degrees);
            if (rotated != null) {
                bitmap = rotated;
            }
        }
        // The old GIF is recycled only once the new bitmap exists, so a failed decode keeps it
        // playing.
        releaseDrawable();
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The bitmap is shown as given: no sampling, no rotation.
     */
    public void setImageBitmap(Bitmap bitmap) {
        pendingUrl = null;
        resetScale();
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 释放当前显示的图片（GIF 停止并回收）。
     */
    public void recycle() {
        // Clearing the pending url makes a late network answer be dropped instead of showing on
        // the emptied view.
        pendingUrl = null;
        releaseDrawable();
        imageView.setImageDrawable(null);
        resetScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, the pinch detector first.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1f && getParent() != null) {
            // keep a zoomed picture from being swiped away by the pager
            getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP
                    && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        // Always consumed so this view keeps receiving the rest of each gesture.
        return true;
    }

    private void setScale(float newScale) {
        // Clamp, e.g. 5 becomes 4 and 0.5 becomes 1.
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        // After clamping, exact 1 is the unzoomed state; translation is cleared so the picture is
        // centred again.
        if (scale == 1f) {
            imageView.setTranslationX(0);
            imageView.setTranslationY(0);
        } else {
            // Moving by zero re-clamps the current translation to the limits of the new scale,
            // e.g. after a pinch from 3 down to 2.
            moveBy(0, 0);
        }
    }

    private void resetScale() {
        setScale(1f);
    }

    private void moveBy(float dx, float dy) {
        // Half the extra size is the farthest the picture may move: width 1000 at scale 2 is 2000
        // wide, so it may shift 500 each way before an edge enters the frame.
        float maxX = getWidth() * (scale - 1f) / 2f;
        float maxY = getHeight() * (scale - 1f) / 2f;
        imageView.setTranslationX(Math.max(-maxX, Math.min(maxX, imageView.getTranslationX() + dx)));
        imageView.setTranslationY(Math.max(-maxY, Math.min(maxY, imageView.getTranslationY() + dy)));
    }

    private void releaseDrawable() {
        // Only a GifDrawable is recycled; bitmaps are left to the garbage collector.
        Drawable old = imageView.getDrawable();
        if (old instanceof GifDrawable) {
            ((GifDrawable) old).recycle();
        }
    }

    /**
     * Decodes the file no larger than twice the screen in each direction.
     */
    private Bitmap decodeSampled(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size into options, without pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The target is twice the screen; the max guards against zero metrics.
        int reqWidth = Math.max(dm.widthPixels, 1) * 2;
        int reqHeight = Math.max(dm.heightPixels, 1) * 2;
        int sample = 1;
        // Doubles the sample until both sides fit: 8000x6000 against 2160x4680 gives 4000>2160 at
        // 2, then 2000 and 1500 fit at 4.
        while (options.outWidth / sample > reqWidth || options.outHeight / sample > reqHeight) {
            sample *= 2;
        }
        // Second pass decodes the pixels at the chosen sample.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static boolean isGifFile(File file) {
        // GIF files begin with the ASCII signature "GIF", so three bytes are enough.
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(file)) {
            // A short read or IO error counts as not GIF, so the file goes the bitmap way.
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        }
    }
}
