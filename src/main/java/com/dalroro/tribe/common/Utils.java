package com.dalroro.tribe.common;

import android.graphics.Bitmap;
import android.util.Base64;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.ByteArrayOutputStream;

/**
 * Common helpers of the tribe UI kit.
 */
public class Utils {
    public static PatchRedirect patchRedirect;

    /**
     * PNG-encodes the bitmap and returns it as one line of Base64 text; "" for a null bitmap.
     */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
