/*
 * A span that draws the text it covers as a pill: the text in textColor over a rounded rectangle
 * in backgroundColor. It carries type, id and name so the block can be read back from the title.
 * getSize and draw both scale from padding, so the pill and the gap after it follow the paint's
 * text size.
 */
package com.evmeto.tribe.module.publish.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 标题开头的分区“块”：一个把分区名画成圆角标签的 span。type 为块类型（1 为分区），id / name 为分区 id 与名称；
 * getContent 返回块上显示的名称。整个块由 BlockMethod 作为一个整体插入和删除。
 */
public class BlockBean extends ReplacementSpan {
    public static final int TYPE_CATEGORY = 1;

    public int type;
    public String id;
    public String name;

    /**
     * The background color uses the #AARRGGBB form: the same RGB as the text, with an alpha byte
     * in front.
     */
    public int textColor = Color.parseColor("#2E7FFF");
    public int backgroundColor = Color.parseColor("#1A2E7FFF");

    public BlockBean(int type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public String getContent() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * Padding is 0.4 of the text size, so 40 px text gets 16 px.
     */
    private float padding(Paint paint) {
        return paint.getTextSize() * 0.4f;
    }

    /**
     * With 100 px of text at 40 px size, this reports 148 px while draw fills only 132 px, leaving
     * 16 px blank after the pill.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Copying the paint's own metrics keeps the line height the same as plain text.
        if (fm != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        // The chip plus a gap of one padding before the text that follows.
        return Math.round(paint.measureText(text, start, end) + padding(paint) * 3);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float pad = padding(paint);
        float width = paint.measureText(text, start, end) + pad * 2;
        // The paint is shared with the surrounding text, so its color and style are restored after
        // drawing.
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The pill spans from the font's ascent to its descent around baseline y, and a radius of
        // half its height makes the ends fully round.
        RectF rect = new RectF(x, y + fm.ascent, x + width, y + fm.descent);
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + pad, y, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
