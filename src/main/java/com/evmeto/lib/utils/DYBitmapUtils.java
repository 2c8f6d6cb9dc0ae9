package com.evmeto.lib.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers.
 */
public class DYBitmapUtils {

    /**
     * JPEG bytes of the bitmap at quality 100.
     */
    public static ByteArrayOutputStream compressToStream(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        return baos;
    }
}
