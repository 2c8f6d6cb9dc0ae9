/*
 * Inline image span that places a drawable within the text line. The constructors only pass the
 * alignment to DynamicDrawableSpan and leave the public drawable field null, so the span measures
 * to width 0 and draws nothing until that field is assigned. getSize reports the drawable's right
 * edge as its width and rewrites the line's font metrics. draw translates the canvas so the
 * drawable sits midway between the line's top and bottom.
 */
package com.evmeto.comment.widget.spannable.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class EmotionSpan extends DynamicDrawableSpan {

    public static PatchRedirect patch$Redirect;

    public Drawable drawable;

    public EmotionSpan(Context context, String source) {
        this(context, source, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public EmotionSpan(Context context, String source, int verticalAlignment) {
        super(verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, patch$Redirect, false, 6687, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupport) {
            return;
        }
        if (drawable != null) {
            Drawable b = getDrawable();
            canvas.save();
            // This centers the drawable within the line. For top 0, bottom 60 and a drawable whose
            // bounds end at 40, transY = (60 - 40) / 2 + 0 = 10.
            int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, patch$Redirect, false, 6688, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        Rect rect;
        if (drawable != null) {
            rect = getDrawable().getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

                // Take a paint with ascent -40 and descent 10, giving fmHeight 50 and centerY 25,
                // and a 30-pixel-tall drawable, giving centerDY 15. Ascent and top become -40, and
                // descent and bottom become -10. That leaves a 30-pixel band equal to the
                // drawable's height.
                int fmHeight = fmPaint.descent - fmPaint.ascent;
                int drHeight = rect.bottom - rect.top;
                int centerY = fmHeight / 2;
                int centerDY = drHeight / 2;
                fm.ascent = -(centerDY + centerY);
                fm.top = fm.ascent;
                fm.bottom = centerDY - centerY;
                fm.descent = fm.bottom;
            }
            return rect.right;
        }
        // Without a drawable the span takes no horizontal space and leaves fm untouched.
        return 0;
    }
}
