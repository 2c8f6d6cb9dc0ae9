package com.evmeto.previewimage.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Interface for image decoding classes.
 */
public interface ImageDecoder {
    /**
     * Implicitly static final in an interface, so it is always null.
     */
    PatchRedirect patchRedirect = null;

    /**
     * Decode an image from the given URI.
     * @param context context used for decoding.
     * @param uri URI of the image.
     * @return decoded bitmap.
     * @throws Exception if any error occurs during decoding.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
