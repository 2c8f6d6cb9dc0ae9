/*
 * Shows one bitmap inside spanned text, taken from a resource id or from a given Bitmap. Each
 * constructor wraps the bitmap in a BitmapDrawable whose bounds match its intrinsic size.
 * getDrawable returns that same drawable to draw and getSize. getSize reports the image width and
 * sets the line metrics to the image height. draw moves the canvas so the image is centred between
 * the paint's ascent and descent. Both overrides first pass the call to PatchProxy and return
 * early when it reports the call as handled.
 */
package com.evmeto.comment.widget.spannable.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYLibUtilsConfig;

public class SingleImageSpan extends DynamicDrawableSpan {

    /**
     * Passed to the PatchProxy.proxy calls in draw and getSize.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Set once by every constructor, with bounds from (0,0) to the intrinsic size; draw and
     * getSize read it through getDrawable.
     */
    public Drawable drawable;
    public Context context;

    public SingleImageSpan(Context context, int resId) {
        this(context, resId, ALIGN_BASELINE);
    }

    public SingleImageSpan(Context context, int resId, int verticalAlignment) {
        super(verticalAlignment);

        this.context = context;
        BitmapFactory.Options options = new BitmapFactory.Options();
        float density = DYLibUtilsConfig.getAppContext().getResources().getDisplayMetrics().density;
        options.inSampleSize = 1;
        if (density == 2) {
            options.inSampleSize = 2;
        }
        Bitmap bitmap = null;
        // A null context, a missing resource or a drawable that is not a BitmapDrawable throws
        // here; the exception is caught and printed, and bitmap stays null.
        try {
            bitmap = ((BitmapDrawable) this.context.getResources().getDrawable(resId)).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (context != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            drawable = new BitmapDrawable(bitmap);
        }
        int imageW = drawable.getIntrinsicWidth();
        int imageH = drawable.getIntrinsicHeight();
        // Negative intrinsic sizes, which a drawable without a bitmap can report, become zero, so
        // the bounds are never inverted.
        drawable.setBounds(0, 0, imageW > 0 ? imageW : 0, imageH > 0 ? imageH : 0);
    }

    public SingleImageSpan(Context context, Bitmap bitmap) {
        this(context, bitmap, ALIGN_BASELINE);
    }

    public SingleImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(verticalAlignment);

        this.context = context;
        BitmapFactory.Options options = new BitmapFactory.Options();
        float density = DYLibUtilsConfig.getAppContext().getResources().getDisplayMetrics().density;
        options.inSampleSize = 1;
        if (density == 2) {
            options.inSampleSize = 2;
        }
        if (context != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            drawable = new BitmapDrawable(bitmap);
        }
        int imageW = drawable.getIntrinsicWidth();
        int imageH = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, imageW > 0 ? imageW : 0, imageH > 0 ? imageH : 0);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // When the proxy reports isSupport, the call is handled there and nothing is drawn here.
        if (PatchProxy.proxy(new Object[] { canvas, text, start, end, new Float(x), top, y, bottom, paint }, this, patchRedirect, false, 6983, new Class[] { Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class }, Void.TYPE).isSupport) {
            return;
        }
        Drawable d = getDrawable();
        FontMetricsInt fmInt = paint.getFontMetricsInt();
        // Bounds start at 0, so bottom is the image height. transY is the midpoint of
        // baseline+ascent and baseline+descent, minus half that height: y 100, ascent -30, descent
        // 8 and height 20 give (200 - 22) / 2 - 10 = 79.
        int drawableHeight = d.getBounds().bottom;
        // Center the drawable vertically on the text line
        int transY = ((y + y + fmInt.descent + fmInt.ascent) / 2) - drawableHeight / 2;
        // Save and restore stop the translation from shifting what is drawn on the canvas after
        // this span.
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fontMetricsInt) {
        PatchRedirect patchRedirect = SingleImageSpan.patchRedirect;
        Class[] clsArr = new Class[5];
        clsArr[0] = Paint.class;
        clsArr[1] = CharSequence.class;
        clsArr[2] = Integer.TYPE;
        clsArr[3] = Integer.TYPE;
        clsArr[4] = FontMetricsInt.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paint, text, Integer.valueOf(start), Integer.valueOf(end), fontMetricsInt}, this, patchRedirect, false, 6984, clsArr, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }

        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        // fontMetricsInt is null when only the width is wanted; the metrics are then left alone.
        if (fontMetricsInt != null) {
            // Adjust line metrics so the image sits centred against the font
            FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int originParam = drHeight / 2;
            int offsetParam = fontHeight / 3;
            // Ascent is half the image height plus a third of the font height, and descent is half
            // the height minus that third. The line is therefore exactly as tall as the image,
            // raised by the third: height 40 with font top -36 and bottom 9 gives ascent -35 and
            // descent 5.
            fontMetricsInt.ascent = -(originParam + offsetParam);
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = originParam - offsetParam;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }

        // Bounds start at x 0, so the right edge is the image width in pixels.
        return rect.right;
    }
}
