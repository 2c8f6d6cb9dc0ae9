/*
 * Draws a faint ring and a 90 degree arc whose start angle comes from the uptime clock, so the
 * arc's position depends only on when onDraw runs. The view never schedules another frame itself.
 * Paints are made once in the constructor and reused by every draw. setArcColor updates the arc
 * paint and requests one redraw.
 */
package com.evmeto.lib.gartania;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading animation: a ring track with an arc that turns once a second. Each onDraw draws the arc
 * at the angle given by the current time; subclasses decide when to draw again.
 */
public class InitLoadingView extends View {
    public static final int DEFAULT_COLOR = 0xFFFF7700;
    public Paint trackPaint;
    public Paint arcPaint;
    public final RectF bounds = new RectF();
    public int arcColor = DEFAULT_COLOR;

    public InitLoadingView(Context context) {
        this(context, null);
    }

    public InitLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InitLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(3 * density);
        // Black at alpha 40 of 255 gives a faint track behind the arc.
        trackPaint.setColor(Color.argb(40, 0, 0, 0));
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setColor(arcColor);
    }

    public void setArcColor(int color) {
        arcColor = color;
        arcPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 32 dp square; resolveSize lets an exact size from the parent win, such as the
        // 26 dp set by CircleLoadingHeader.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        // The stroke is subtracted so that the half stroke on each side stays inside the view;
        // e.g. a 78 px square view with a 9 px stroke gives a 69 px box with 4.5 px margins.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        canvas.drawOval(bounds, trackPaint);
        // Example: an uptime of 12250 ms is 250 ms into its second, giving a start of 90 degrees,
        // so the arc covers 90 to 180 degrees.
        float start = (SystemClock.uptimeMillis() % 1000L) * 360f / 1000f;
        canvas.drawArc(bounds, start, 90f, false, arcPaint);
    }
}
