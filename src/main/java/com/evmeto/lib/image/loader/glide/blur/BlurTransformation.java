/*
 * Blurs a bitmap for Glide by drawing it scaled down by the sampling factor into a pooled
 * ARGB_8888 bitmap, then blurring that with RenderScript or, as a fallback, a pure Java blur.
 * Radius and sampling together fix the disk cache key and decide equality, so two instances with
 * the same settings share cached results. Each overridden method first asks PatchProxy.proxy, and
 * when that reports isSupport its result is returned in place of the method body.
 */
package com.evmeto.lib.image.loader.glide.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.loader.fresco.blur.FastBlur;
import com.evmeto.lib.image.loader.fresco.blur.RSBlur;
import com.evmeto.lib.image.utils.BitmapTransformUtils;
import com.evmeto.lib.image.utils.Preconditions;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    public static PatchRedirect blurPatchRedirect;
    public static final int VERSION = 1;

    /**
     * This ID, with radius and sampling, forms the disk cache key, so changing ID or VERSION stops
     * earlier cached results from matching.
     */
    public static final String ID =
            "jp.wasabeef.glide.transformations.BlurTransformation." + VERSION;
    /**
     * Encoded once with Glide's Key.CHARSET, so every cache-key update reuses the same bytes.
     */
    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    /**
     * These static defaults are read only by the no-argument and one-argument constructors, at the
     * moment of construction.
     */
    public static int DEFAULT_RADIUS = 25;
    public static int DEFAULT_SAMPLING = 1;

    /**
     * A radius of 0 skips blurring, leaving only the downscale.
     */
    public int radius;
    /**
     * Divides both dimensions, so it must not be zero; with 400x300 input and sampling 2, the
     * bitmap that gets blurred is 200x150.
     */
    public int sampling;

    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius) {
        this(radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.proxy(new Object[]{messageDigest}, this, blurPatchRedirect, false, 10922, new Class[]{MessageDigest.class}, Void.TYPE).isSupport) {
            return;
        }
        // Radius and sampling are hashed with the ID, so each setting gets its own disk cache key.
        messageDigest.update(ID_BYTES);
        // With radius 25 and sampling 1 the bytes of "25,1" are hashed after the ID.
        messageDigest.update((radius + "," + sampling).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transformBitmap(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                                  int outWidth, int outHeight) {
        Object[] obj = new Object[]{context, pool, toTransform, new Integer(outWidth), new Integer(outHeight)};
        PatchProxyResult proxy = PatchProxy.proxy(obj, this, blurPatchRedirect, false, 10919, new Class[]{Context.class, BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupport) {
            return (Bitmap) proxy.result;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division drops remainders: a width of 301 with sampling 2 gives 150.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling lets the full-size source, drawn at the origin, fill
        // exactly the smaller pooled bitmap.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        // FILTER_BITMAP_FLAG smooths the pixels when the drawing is shrunk.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        if (radius != 0) {
            // RenderScript blur is used from API 18; if it throws RSRuntimeException, FastBlur is
            // used instead, and FastBlur alone is used on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    bitmap = RSBlur.blur(context, bitmap, radius);
                } catch (RSRuntimeException e) {
                    bitmap = FastBlur.blur(bitmap, radius, true);
                }
            } else {
                bitmap = FastBlur.blur(bitmap, radius, true);
            }
        }
        // The extra filter pass runs only when the global Preconditions.filterEnabled switch is
        // on.
        if (Preconditions.filterEnabled) {
            BitmapTransformUtils.drawWithFilter(canvas, bitmap);
        }
        // The result has the scaled source size; outWidth and outHeight are not used in sizing it.
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        // Instances compare equal only when radius and sampling match, as the cache key does.
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public String toString() {
        PatchProxyResult object = PatchProxy.proxy(new Object[0], this, blurPatchRedirect, false, 10920, new Class[0], String.class);
        if (object.isSupport) {
            return (String) object.result;
        }

        return "BlurTransformation(radius=" + this.radius + ", sampling=" + this.sampling + ")";
    }

    @Override
    public int hashCode() {
        PatchProxyResult object = PatchProxy.proxy(new Object[0], this, blurPatchRedirect, false, 10921, new Class[0], Integer.TYPE);
        if (object.isSupport) {
            return ((Integer) object.result);
        }

        // A constant value keeps hashCode consistent with equals.
        return 737513610;
    }
}
