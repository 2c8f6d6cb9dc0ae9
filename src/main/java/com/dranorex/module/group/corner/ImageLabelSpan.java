/*
 * Draws a bitmap, Uri or resource image in place of the characters it covers, vertically centered
 * on the text line. getSize reports the drawable's right edge as the width and, when given font
 * metrics, rewrites them so the line's ascent-to-descent height equals the image height. draw then
 * translates the canvas so the middle of the image meets the middle of the host font's
 * ascent-to-descent box.
 */
package com.dranorex.module.group.corner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class ImageLabelSpan extends ImageSpan {

    public static PatchRedirect patchRedirect;

    public ImageLabelSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public ImageLabelSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public ImageLabelSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint}, this, patchRedirect, false, 4517, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupport) {
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of baseline+ascent and baseline+descent, minus half the drawable height: with y
        // 100, ascent -28, descent 8 and bounds bottom 40, (200 - 20) / 2 - 20 = 70, so the image
        // spans 70 to 110 around 90; integer division truncates odd sums.
        int transY = ((y + y + fm.descent + fm.ascent) / 2) -
                drawable.getBounds().bottom / 2;
        // save and restore keep the translation from reaching anything drawn later on this canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{paint, text, Integer.valueOf(start), Integer.valueOf(end), fontMetricsInt}, this, patchRedirect, false, 4516, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when only the width is requested, and then the metrics are left alone.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            int centerY = drHeight / 2;
            int top = centerY - fontHeight / 4;

            // Splits the image height around the baseline, shifted up by a quarter of the font
            // height: for an image 40 high and a font 36 high, ascent becomes -29 and descent 11,
            // together 40.
            fontMetricsInt.ascent = -drHeight / 2 - fontHeight / 4;
            fontMetricsInt.descent = top;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = top;
        }
        // The width is the bounds' right edge, so any left offset of the bounds is counted in it.
        return rect.right;
    }
}
