/*
 * Draws the description an SVGAState gives for an index onto a canvas, centred in the parent
 * view's padded area. drawState fetches the description and chooses text or bitmap drawing. The
 * two position helpers compute the centred left and top, and the two paint getters build one Paint
 * each on first use and reuse it afterwards. Each method first passes its arguments to
 * PatchProxy.proxy and, when the result reports isSupport, returns that result instead of running
 * its own body.
 */
package com.evmeto.lib.svga.state;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class StateDrawer {
    public static PatchRedirect patch$Redirect;
    public SVGAState svgaState;
    /**
     * Both are created lazily on first use and kept for later draws; paint is used for text and
     * bitmapPaint for bitmaps.
     */
    public Paint paint, bitmapPaint;

    public StateDrawer(SVGAState svgaState) {
        this.svgaState = svgaState;
    }


    public void drawState(View parent, Canvas canvas, int index) {
        if (PatchProxy.proxy(new Object[]{parent, canvas, new Integer(index)}, this, patch$Redirect, false, 7369, new Class[]{View.class, Canvas.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A null state, or a description that is neither a non-empty String nor a Bitmap, draws
        // nothing.
        if (svgaState != null) {
            Object o = svgaState.getStateDescription(index);
            if (o instanceof String && !TextUtils.isEmpty(((String) o))) {
                Paint p = getPaint();
                Paint.FontMetrics fontMetrics = p.getFontMetrics();
                float wordsWidth = p.measureText("" + o);
                // drawText takes the baseline as y, so top plus bottom is passed as the size: with
                // top -20, bottom 5 and height 100, the baseline is (100 + 15) / 2 = 57.5 and the
                // glyph box spans 37.5 to 62.5, centred on 50.
                canvas.drawText("" + o, getLeftDrawPos(parent, wordsWidth), getTopDrawPos(parent, fontMetrics.bottom + fontMetrics.top), p);
            } else if (o instanceof Bitmap) {
                Bitmap bm = (Bitmap) o;
                canvas.drawBitmap(bm, getLeftDrawPos(parent, bm.getWidth()), getTopDrawPos(parent, bm.getHeight()), getBitmapPaint());
            }
        }

    }

    private Paint getBitmapPaint() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7370, new Class[0], Paint.class);
        if (patchProxyResult.isSupport) {
            return (Paint) patchProxyResult.result;
        }
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
        }
        return bitmapPaint;
    }

    private Paint getPaint() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 7371, new Class[0], Paint.class);
        if (patchProxyResult.isSupport) {
            return (Paint) patchProxyResult.result;
        }
        if (paint == null) {
            paint = new Paint();
            // Text size and colour are read only when the paint is first built, so later changes
            // to the state are not picked up.
            if (svgaState instanceof SVGATxtState) {
                paint.setTextSize(((SVGATxtState) svgaState).getTextSize());
                paint.setColor(((SVGATxtState) svgaState).getTextColor());
            }
        }
        return paint;
    }


    private float getLeftDrawPos(View parent, float contentSize) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, new Float(contentSize)}, this, patch$Redirect, false, 7372, new Class[]{View.class, Float.TYPE}, Float.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Float) patchProxyResult.result).floatValue();
        }
        // Centres content between the left and right padding: width 200, padding 10 and 30,
        // content 60 gives (200 + 10 - 30 - 60) / 2 = 60.
        return (parent.getWidth() + parent.getPaddingLeft() - parent.getPaddingRight() - contentSize) / 2;
    }

    private float getTopDrawPos(View parent, float contentSize) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, new Float(contentSize)}, this, patch$Redirect, false, 7373, new Class[]{View.class, Float.TYPE}, Float.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Float) patchProxyResult.result).floatValue();
        }
        return (parent.getHeight() + parent.getPaddingTop() - parent.getPaddingBottom() - contentSize) / 2;

    }

}
