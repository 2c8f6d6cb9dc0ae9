/*
 * Draws a fixed rim circle and, on top of it, a bar arc whose start angle moves forward with
 * elapsed uptime on each frame, so the turning speed does not depend on the frame rate. onMeasure
 * sizes the view from circleRadius and barWidth, onSizeChanged fits circleBounds inside the
 * padding, and onDraw reads those bounds on every frame. While spinning, each onDraw asks for the
 * next animation frame, so the animation keeps running until stopSpinning ends that loop. The
 * setters change fields and paints, then ask for a redraw or a new layout.
 */
package tv.douyu.lib.ui.dialog2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Indeterminate spinner: an arc that turns around a faint rim until the view is detached.
 */
public class ProgressWheel extends View {
    public static PatchRedirect patchRedirect;

    /** Degrees the arc turns per second. */
    public float spinSpeed = 270f;
    public int barColor = 0xFF5588FF;
    public int rimColor = 0x22000000;
    public int barWidth;
    public int rimWidth;
    public int circleRadius;
    public float barLength = 100f;
    /**
     * Start angle of the arc in degrees, kept within 0..360 by the modulo in onDraw while
     * spinning; when stopped it is the sweep drawn from the top.
     */
    public float progress;
    /**
     * Uptime of the last drawn frame; 0 means there is no reference yet, so the next frame draws
     * without moving the arc.
     */
    public long lastTimeAnimated;
    public boolean spinning = true;

    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF circleBounds = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and turned into pixels: with density 2 both widths become 6 px and
        // the radius becomes 56 px.
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = Math.round(3 * density);
        rimWidth = Math.round(3 * density);
        circleRadius = Math.round(28 * density);
        setupPaints();
    }

    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        rimPaint.setColor(rimColor);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted size is the diameter plus one bar width on each side; with radius 56 and bar 6
        // that is 124 px before padding.
        int size = circleRadius * 2 + barWidth * 2;
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        // The diameter is capped at circleRadius less two bar widths: for a 124 px square without
        // padding, min(124, 112 - 12) gives 100.
        int diameter = Math.min(Math.min(contentW, contentH), circleRadius * 2 - barWidth * 2);
        // The circle is centred in the content area and inset by one bar width, so the stroke
        // stays inside it; in the example above, left = (124 - 100) / 2 + 6 = 18 and right = 18 +
        // 100 - 12 = 106.
        float left = getPaddingLeft() + (contentW - diameter) / 2f + barWidth;
        float top = getPaddingTop() + (contentH - diameter) / 2f + barWidth;
        circleBounds.set(left, top, left + diameter - barWidth * 2, top + diameter - barWidth * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A full 360-degree sweep makes the rim a closed circle.
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            if (lastTimeAnimated != 0) {
                // The arc moves by speed times elapsed seconds: at 270 degrees per second, a 16 ms
                // frame moves it 4.32 degrees.
                progress = (progress + spinSpeed * (now - lastTimeAnimated) / 1000f) % 360f;
            }
            lastTimeAnimated = now;
            // Canvas angles start at three o'clock, so subtracting 90 measures progress from the
            // top.
            canvas.drawArc(circleBounds, progress - 90, barLength, false, barPaint);
            // Asks for the next frame, which runs onDraw again and keeps the spin going.
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(circleBounds, -90, progress, false, barPaint);
        }
    }

    public void spin() {
        // Setting the timestamp here makes the first frame after spin() count from now rather than
        // from an old time.
        lastTimeAnimated = SystemClock.uptimeMillis();
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        progress = 0;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void setBarColor(int color) {
        barColor = color;
        setupPaints();
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setRimColor(int color) {
        rimColor = color;
        setupPaints();
        invalidate();
    }

    public void setBarWidth(int width) {
        barWidth = width;
        setupPaints();
        invalidate();
    }

    public void setCircleRadius(int radius) {
        circleRadius = radius;
        // Only a new layout is needed, because onMeasure reads the radius and a size change refits
        // circleBounds.
        requestLayout();
    }

    public void setSpinSpeed(float degreesPerSecond) {
        spinSpeed = degreesPerSecond;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the timestamp stops the first frame after reattaching from jumping ahead by the
        // whole time the view was detached.
        lastTimeAnimated = 0;
    }
}
