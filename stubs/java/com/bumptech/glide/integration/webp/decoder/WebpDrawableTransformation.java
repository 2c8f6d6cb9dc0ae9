// Stand-in for GlideWebpDecoder's WebpDrawableTransformation (not served): applies a Bitmap
// transformation to the frame of a WebpDrawable (see WebpDrawable: one still frame).
package com.bumptech.glide.integration.webp.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

import java.security.MessageDigest;

public class WebpDrawableTransformation implements Transformation<WebpDrawable> {
    private final Transformation<Bitmap> wrapped;

    public WebpDrawableTransformation(Transformation<Bitmap> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Resource<WebpDrawable> transform(Context context, Resource<WebpDrawable> resource, int outWidth, int outHeight) {
        WebpDrawable drawable = resource.get();
        Bitmap frame = drawable.getFirstFrame();
        if (frame == null) {
            return resource;
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Resource<Bitmap> frameResource = BitmapResource.obtain(frame, pool);
        Resource<Bitmap> transformed = wrapped.transform(context, frameResource, outWidth, outHeight);
        if (transformed == null || transformed.get() == frame) {
            return resource;
        }
        // Unlike the library, which sets the transformed frame on the same drawable as its frame
        // transformation and returns the given resource, this stub returns a new still
        // WebpDrawable built from the transformed frame.
        final WebpDrawable result = new WebpDrawable(transformed.get());
        return new DrawableResource<WebpDrawable>(result) {
            @Override
            public Class<WebpDrawable> getResourceClass() {
                return WebpDrawable.class;
            }

            @Override
            public int getSize() {
                Bitmap bitmap = result.getFirstFrame();
                return bitmap != null ? bitmap.getByteCount() : 0;
            }

            @Override
            public void recycle() {
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebpDrawableTransformation && wrapped.equals(((WebpDrawableTransformation) o).wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }
}
