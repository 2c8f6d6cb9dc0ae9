package com.evmeto.previewimage.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Interface for region decoding classes.
 */
public interface ImageRegionDecoder {
    /**
     * Implicitly static final, so it is always null for every implementation.
     */
    PatchRedirect patchRedirect = null;

    /**
     * Initialise the decoder so that calls to {@link #decodeRegion(Rect, int)} can be made.
     * @param context context used for decoding.
     * @param uri URI of the image.
     * @return the dimensions of the image.
     * @throws Exception if initializing the decoder failed.
     */
    Point readDimensions(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image.
     * @param sRect the region to be loaded.
     * @param sampleSize sample size.
     * @return decoded bitmap.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * @return true if the decoder is ready for use and has not been recycled.
     */
    boolean isReady();

    /**
     * Called when the decoder is no longer required.
     */
    void recycle();
}
