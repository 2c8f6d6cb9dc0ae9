/*
 * Shrinks the source by the integer sampling factor so the blur works on fewer pixels, blurs and
 * optionally greys that small copy, then stretches it to fill the destination bitmap Fresco hands
 * in. The cache key carries radius, sampling and the saturation switch, so results made with
 * different settings, or with the switch toggled, are cached apart rather than reused.
 */
package com.evmeto.lib.image.loader.fresco.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.image.utils.BitmapTransformUtils;
import com.evmeto.lib.image.utils.Preconditions;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Fresco postprocessor: draws the source scaled down by sampling, blurs it with RenderScript
 * (FastBlur on failure) when radius is not 0, applies the saturation filter when
 * Preconditions.saturationFilterEnabled is on, and stretches the result back into the destination.
 */
public class BlurPostprocessor extends BasePostprocessor {
    public static PatchRedirect patchRedirect;
    /**
     * A sampling of 1 keeps the source at full size.
     */
    public static final int DEFAULT_SAMPLING = 1;

    public Context context;
    public int radius;
    public int sampling;

    public BlurPostprocessor(Context context, int radius) {
        this(context, radius, DEFAULT_SAMPLING);
    }

    public BlurPostprocessor(Context context, int radius, int sampling) {
        // Only the application context is kept, and it is what RSBlur later receives, so no
        // activity is held by this object.
        this.context = context.getApplicationContext();
        this.radius = radius;
        // Zero or negative sampling falls back to 1, which also keeps the divisions in process
        // from dividing by zero.
        this.sampling = sampling <= 0 ? DEFAULT_SAMPLING : sampling;
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // For a 1080x720 source with sampling 4 this gives 270x180; Math.max keeps a 3-pixel side
        // at 1 rather than 0, which createBitmap would reject.
        int scaledWidth = Math.max(1, width / sampling);
        int scaledHeight = Math.max(1, height / sampling);
        Bitmap blurred = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurred);
        // Scaling the canvas by 1/sampling lets the full-size source drawn at 0,0 land exactly in
        // the small bitmap; the filter flag smooths the shrink.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);
        // A radius of 0 skips the blur and leaves only the shrink and the optional filter.
        if (radius != 0) {
            try {
                blurred = RSBlur.blur(context, blurred, radius);
            } catch (RSRuntimeException e) {
                // The scratch bitmap is mutable ARGB_8888, so FastBlur blurs it in place instead
                // of copying.
                blurred = FastBlur.blur(blurred, radius, true);
            }
        }
        if (Preconditions.saturationFilterEnabled) {
            BitmapTransformUtils.applyColorFilter(blurred, BitmapTransformUtils.saturation);
        }
        Canvas destCanvas = new Canvas(dest);
        // The stretch back to the destination size adds softening of its own when sampling is
        // above 1.
        destCanvas.drawBitmap(Bitmap.createScaledBitmap(blurred, dest.getWidth(), dest.getHeight(), true), 0, 0, paint);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Radius 10, sampling 1, filter off gives "radius=10,sampling=1,filter=false".
        return new SimpleCacheKey("radius=" + radius + ",sampling=" + sampling + ",filter=" + Preconditions.saturationFilterEnabled);
    }
}
