/*
 * Decodes an image file in two passes. The first pass reads only the dimensions,
 * calculateSampleSize turns them into a downscale factor, and the second pass decodes the pixels
 * at that factor.
 */
package com.evmeto.tribe.sdk.upload.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class BitmapUtils {
    public static PatchRedirect patchRedirect;
    public static final int MAX_PIXELS = 10000000;

    public static Bitmap loadBitmap(String file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, 2051, new Class[]{String.class}, Bitmap.class);
        if (proxyResult.isSupport) {
            return (Bitmap) proxyResult.result;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so even a
        // huge image is cheap to measure.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        options.inSampleSize = calculateSampleSize(options);
        options.inJustDecodeBounds = false;
        // An OutOfMemoryError during the full decode returns null, so callers must check the
        // result.
        try {
            return BitmapFactory.decodeFile(file, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int calculateSampleSize(BitmapFactory.Options opts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{opts}, null, patchRedirect, true, 2052, new Class[]{BitmapFactory.Options.class}, int.class);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        // The cast comes before the multiplication, so the product is computed in double and large
        // sides can't overflow int. For 4000 x 3000 the product is 1.2e7, which is above the 1.0E7
        // cap (equal to MAX_PIXELS), so the factor is ceil(1.2) = 2 and the decoder divides each
        // side by it.
        double fullSize = (double) opts.outWidth * opts.outHeight;
        if (fullSize > 1.0E7d) {
            return (int) Math.ceil(fullSize / 1.0E7d);
        }
        return 1;
    }
}
