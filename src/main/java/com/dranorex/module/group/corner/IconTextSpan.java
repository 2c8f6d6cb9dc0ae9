/*
 * Draws a text label as a filled rounded rectangle with centered text, standing in for the
 * characters the span covers in a line. The constructor reads the colors and dp-based sizes, then
 * measures the label width from them, so measureTextWidth depends on initFromArgs having run
 * first. getSize reports that width plus a trailing gap to the layout, and draw centers the
 * rectangle on the host line's font box and the text inside the rectangle. measureTextWidth,
 * initFromArgs, initPaints, setGap and draw first ask PatchProxy and return at once when it
 * reports isSupport.
 */
package com.dranorex.module.group.corner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;

public class IconTextSpan extends ReplacementSpan {

    public static PatchRedirect patchRedirect;

    public Context context;

    /**
     * Defaults kept when the matching color string is empty; a non-empty string must be accepted
     * by Color.parseColor, which throws on a value it cannot parse.
     */
    public int backgroundColor = Color.BLACK;
    public int textColor = Color.WHITE;

    /**
     * Pixel size used both when measuring and when drawing the label text, set from 10dp in
     * initFromArgs.
     */
    public float textSize;
    // 标签右侧的间距
    public float gap;

    public Paint bgPaint;
    public Paint textPaint;
    /**
     * Pixel width of the rounded rectangle: text bounds plus 4dp of padding per side, or
     * iconHeight for a single character so the label is square.
     */
    public float textWidth;
    /**
     * Rectangle height in pixels, set from 15dp; draw centers the rectangle on the line with it.
     */
    public float iconHeight;
    public float cornerRadius;
    /**
     * The string that draw renders; the characters the span covers in the host text are never
     * drawn.
     */
    public String text;

    public IconTextSpan(Context context, String bgColorStr, String txtColorStr, String text) {
        // With empty or null text nothing is initialized, so textWidth and gap stay 0, getSize
        // returns 0 and context stays null.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Order matters: measuring reads textSize, iconHeight and context, which initFromArgs
        // sets.
        initFromArgs(context, bgColorStr, txtColorStr, text);
        this.textWidth = measureTextWidth(text);
        initPaints();
    }

    private float measureTextWidth(String text) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 4795, new Class[]{String.class}, Float.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Float) patchProxyResult.result).floatValue();
        }
        if (text.length() > 1) {
            Rect rect = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), rect);
            // TypedValue turns 4dp into pixels; at a density of 2 that is 8px, so text whose
            // bounds are 40px wide yields 40 + 16 = 56px.
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, context.getResources().getDisplayMetrics());
            return rect.width() + padding * 2.0F;
        }
        // 单个字符时宽高相同
        return iconHeight;
    }

    private void initFromArgs(Context context, String bgColorStr, String txtColorStr, String text) {
        if (PatchProxy.proxy(new Object[]{context, bgColorStr, txtColorStr, text}, this, patchRedirect, false, 4794, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Holds the application context rather than the one passed in, so the span does not keep
        // the caller's context alive.
        this.context = context.getApplicationContext();
        if (!TextUtils.isEmpty(bgColorStr)) {
            backgroundColor = Color.parseColor(bgColorStr);
        }
        if (!TextUtils.isEmpty(txtColorStr)) {
            textColor = Color.parseColor(txtColorStr);
        }
        this.text = text;

        // All four sizes go through DYDensityUtils.dp2px and must be set before measureTextWidth
        // runs.
        iconHeight = DYDensityUtils.dp2px(15.0F);
        gap = DYDensityUtils.dp2px(5.0F);
        cornerRadius = DYDensityUtils.dp2px(3.0F);
        textSize = DYDensityUtils.dp2px(10.0F);
    }

    private void initPaints() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4793, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        bgPaint = new Paint();
        bgPaint.setColor(backgroundColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setGap(int dp) {
        if (PatchProxy.proxy(new Object[]{dp}, this, patchRedirect, false, 4796, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Needs context, which is only set when the constructor got non-empty text.
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint}, this, patchRedirect, false, 4797, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupport) {
            return;
        }
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);//设置矩形背景色
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        // These are the host text's metrics, so the rectangle follows the surrounding line while
        // the label text keeps its own size.
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centers the rectangle in the box from baseline+ascent to baseline+descent: with ascent
        // -28, descent 8 and iconHeight 30, offsetY = 3 - 28 = -25, so the rectangle spans y-25 to
        // y+5 and is centered on y-10 like the box.
        float offsetY = (fm.descent - fm.ascent - iconHeight) / 2 + fm.ascent;
        float textY = y + offsetY;
        //绘制圆角矩形
        RectF rectF = new RectF(x, textY, x + textWidth, textY + iconHeight);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint);

        //绘制文字
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);//设置文本的横向对齐为居中对齐

        Paint.FontMetrics textF = textPaint.getFontMetrics();
        // Baseline offset inside the rectangle that centers the text's top-to-bottom box: with top
        // -20, bottom 5 and iconHeight 30, (30 - 25) / 2 + 20 = 22.5.
        float textDistanceY = (iconHeight - (textF.bottom - textF.top)) / 2 - textF.top;
        if (TextUtils.isEmpty(this.text)) {
            return;
        }
        // Center alignment makes x + textWidth / 2 the horizontal middle of the rectangle.
        canvas.drawText(this.text, x + textWidth / 2, textY + textDistanceY, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // The width is truncated to int and includes the gap, so following text starts gap pixels
        // after the rectangle; fm is left untouched, so the line height comes from the surrounding
        // text.
        return (int) (textWidth + gap);
    }
}
