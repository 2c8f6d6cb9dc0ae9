/*
 * Defines a Glide bitmap transformation base that checks the target size, turns
 * Target.SIZE_ORIGINAL into the source bitmap's own width or height, and hands the bitmap to a
 * subclass's transformBitmap together with Glide's shared BitmapPool. Subclasses also supply
 * equals, hashCode and updateDiskCacheKey, which Glide uses to tell transformations apart in its
 * memory and disk caches.
 */
package com.evmeto.lib.image.loader.glide.blur;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.security.MessageDigest;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    public static PatchRedirect patchRedirect;

    public BitmapTransformation() {
    }

    /**
     * Receives sizes already resolved to real pixel values; returning the very same Bitmap object
     * tells transform that nothing changed.
     */
    public abstract Bitmap transformBitmap(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();

    @Override
    public abstract void updateDiskCacheKey(MessageDigest messageDigest);

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        // Util.isValidDimensions accepts values above zero or Target.SIZE_ORIGINAL, so for example
        // a width of 0 or -5 throws here.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        } else {
            BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
            Bitmap toTransform = resource.get();
            // Target.SIZE_ORIGINAL: use the source bitmap's own size
            if (outWidth == Target.SIZE_ORIGINAL) {
                outWidth = toTransform.getWidth();
            }

            if (outHeight == Target.SIZE_ORIGINAL) {
                outHeight = toTransform.getHeight();
            }

            // The application context is passed, not the caller's context.
            Bitmap transformed = this.transformBitmap(context.getApplicationContext(), bitmapPool, toTransform, outWidth, outHeight);
            // When the subclass returns the input bitmap, the original resource is handed back
            // unchanged; otherwise the new bitmap is wrapped with the pool so that it can go back
            // to the pool when released.
            return toTransform.equals(transformed) ? resource : BitmapResource.obtain(transformed, bitmapPool);
        }
    }
}
