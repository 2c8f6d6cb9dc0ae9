/*
 * Darkens bitmaps by scaling their red, green and blue channels with a color-matrix filter.
 * createColorFilter builds the filter. applyColorFilter redraws a bitmap onto itself through that
 * filter, and drawWithFilter draws a bitmap onto a caller's canvas using the shared static
 * saturation field. Each method first hands its arguments to PatchProxy and returns the proxy's
 * result instead whenever it reports isSupport.
 */
package com.evmeto.lib.image.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class BitmapTransformUtils {
    public static PatchRedirect patchRedirect;

    // 色彩饱和度;
    public static float saturation = .85f;

    /**
     * 创建颜色过滤矩阵;
     *
     * @param saturation float
     * @return ColorMatrixColorFilter
     */
    public static ColorMatrixColorFilter createColorFilter(float saturation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(saturation)}, null, patchRedirect, true, 10946, new Class[]{Float.TYPE}, ColorMatrixColorFilter.class);
        if (proxyResult.isSupport) {
            return (ColorMatrixColorFilter) proxyResult.result;
        }
        ColorMatrix matrix = new ColorMatrix();
        // Multiplies each color channel by the factor and keeps alpha at 1, so with 0.85 a red of
        // 200 becomes 170; a factor above 1 brightens, and results clamp at 255.
        matrix.setScale(saturation, saturation, saturation, 1);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * 色彩过滤颜色;
     *
     * @param saturation 色彩饱和度
     */
    public static Bitmap applyColorFilter(final Bitmap bitmap, float saturation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, new Float(saturation)}, null, patchRedirect, true, 10945, new Class[]{Bitmap.class, Float.TYPE}, Bitmap.class);
        if (proxyResult.isSupport) {
            return (Bitmap) proxyResult.result;
        }
        if (bitmap == null) {
            return null;
        }
        ColorMatrixColorFilter colorFilter = createColorFilter(saturation);

        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        //直接作用在bitmap上;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, new Matrix(), paint);
        return bitmap;
    }

    /**
     * 色彩过滤颜色;
     */
    public static void drawWithFilter(Canvas canvas, final Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{canvas, bitmap}, null, patchRedirect, true, 10944, new Class[]{Canvas.class, Bitmap.class}, Void.TYPE).isSupport) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        // Uses the static saturation field, 0.85 unless reassigned, rather than a parameter.
        ColorMatrixColorFilter colorFilter = createColorFilter(saturation);

        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);

        // The identity matrix places the bitmap at the canvas origin, unscaled.
        canvas.drawBitmap(bitmap, new Matrix(), paint);
    }
}
