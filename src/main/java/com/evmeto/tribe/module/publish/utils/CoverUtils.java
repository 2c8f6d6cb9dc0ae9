/*
 * Center-crops bitmaps to a requested size and shrinks bitmaps wider than 540 pixels. cropCenter
 * reads two option bits, one allowing upscale and one allowing the input to be recycled, and
 * either pads a too-small source into a new canvas or scales it to cover the target and crops the
 * middle. scaleDown prepares a matrix and calls cropCenter with options 0, so its input is never
 * recycled. Both methods first offer their arguments to PatchProxy.proxy and return the proxied
 * result when isSupport is true.
 */
package com.evmeto.tribe.module.publish.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class CoverUtils {


    // This will center-crop the input bitmap to the specified width and height.
    // This does the recycling of the input bitmap, if the recycle is true and
    // a new bitmap is created.
    public static Bitmap cropCenter(Matrix matrix, Bitmap bitmap, int width, int height, int options) {
        PatchProxyResult handle = PatchProxy.proxy(new Object[]{matrix, bitmap, width, height, new Integer(options)}, null, patchRedirect, true, 8228, new Class[]{Matrix.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (handle.isSupport) {
            return (Bitmap) handle.result;
        }
        // Bit 1 allows scaling up and bit 2 allows recycling the input; options 3 sets both,
        // options 0 neither.
        boolean scaleUp = (options & 1) != 0;
        boolean recycle = (options & 2) != 0;

        int deltaX = bitmap.getWidth() - width;
        int deltaY = bitmap.getHeight() - height;

        // Without upscale, a source smaller than the target on either axis is drawn unscaled into
        // the middle of a new ARGB_8888 bitmap: 400x800 into 540x720 gives src (0,40,400,760) and
        // dst (70,0,470,720), with transparent bands left and right.
        if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
            Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(ret);
            int shiftX = Math.max(0, deltaX / 2);
            int shiftY = Math.max(0, deltaY / 2);

            int visibleWidth = Math.min(width, bitmap.getWidth());
            int visibleHeight = Math.min(height, bitmap.getHeight());
            Rect src = new Rect(shiftX, shiftY, shiftX + visibleWidth, shiftY + visibleHeight);
            int dstX = (width - src.width()) / 2;
            int dstY = (height - src.height()) / 2;
            Rect dst = new Rect(dstX, dstY, width - dstX, height - dstY);
            canvas.drawBitmap(bitmap, src, dst, null);
            if (recycle) {
                bitmap.recycle();
            }
            // Detaches the canvas from the returned bitmap once drawing is done.
            canvas.setBitmap(null);
            return ret;
        } else {
            float srcAspect = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            float dstAspect = (float) width / (float) height;

            // A source wider in aspect than the target is scaled to the target height, otherwise
            // to the target width, so the scaled image covers the target; the caller's matrix is
            // overwritten by setScale.
            if (srcAspect > dstAspect) {
                float scale = (float) height / (float) bitmap.getHeight();
                // A scale from 0.9 to 1 inclusive is skipped and the matrix set to null, so no
                // copy is made and the crop comes from the original.
                if (scale < 0.9f || scale > 1f) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            } else {
                float scale = (float) width / (float) bitmap.getWidth();
                if (scale < 0.9f || scale > 1f) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            }
            Bitmap scaled = bitmap;
            if (matrix != null) {
                // Example: 1080x1920 into 540x720 has aspect 0.5625 below 0.75, so scale 540/1080
                // = 0.5 gives 540x960.
                scaled = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            if (recycle && scaled != bitmap) {
                bitmap.recycle();
            }
            // Continuing the example, finalDeltaY is 240, so the crop starts at y 120 and takes
            // 540x720.
            int finalDeltaX = Math.max(0, scaled.getWidth() - width);
            int finalDeltaY = Math.max(0, scaled.getHeight() - height);
            Bitmap cropped = Bitmap.createBitmap(scaled, finalDeltaX / 2, finalDeltaY / 2, width, height);
            // createBitmap may hand back its source when the crop covers all of it, in which case
            // nothing is recycled here.
            if (cropped != scaled) {
                // An intermediate copy is always recycled; the original is recycled only when the
                // recycle bit was set.
                if (recycle || scaled != bitmap) {
                    scaled.recycle();
                }
            }
            return cropped;
        }
    }

    public static Bitmap scaleDown(Bitmap bm) {
        PatchProxyResult handle = PatchProxy.proxy(new Object[]{bm}, null, patchRedirect, true, 8227, new Class[]{Bitmap.class}, Bitmap.class);
        if (handle.isSupport) {
            return (Bitmap) handle.result;
        }
        // A null or recycled bitmap is passed back untouched.
        if (bm != null && !bm.isRecycled()) {
            final int maxSize = 540;
            int width = bm.getWidth();
            // Widths under 540 are returned as the same object.
            if (width < maxSize) {
                return bm;
            }
            // For 1080x1920 the ratio is 0.5 and the target 540x960, equal in aspect, so
            // cropCenter scales by width and crops nothing; the height is truncated by the int
            // cast, so 1921 would give 960.
            float ratio = ((float) maxSize) / width;
            Matrix matrix = new Matrix();
            matrix.setScale(ratio, ratio);
            bm = cropCenter(matrix, bm, maxSize, (int)(ratio*bm.getHeight()), 0);
            return bm;
        } else {
            return bm;
        }
    }

    public static PatchRedirect patchRedirect;
}
