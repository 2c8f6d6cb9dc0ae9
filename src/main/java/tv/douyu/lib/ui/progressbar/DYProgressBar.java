/*
 * Keeps a clamped progress together with the value last asked for, and draws the track and the
 * filled part as rounded rectangles centred vertically in the padded area. setProgress and setMax
 * clamp the value and redraw. onMeasure takes the width from its spec and asks for barHeight plus
 * padding as the height.
 */
package tv.douyu.lib.ui.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Thin horizontal progress bar with round ends: a light track and a filled part for
 * progress / max.
 */
public class DYProgressBar extends View {
    public static PatchRedirect patchRedirect;

    public int max = 100;
    public int progress;
    /**
     * Holds the raw value of the last setProgress so a later setMax can clamp it again:
     * setProgress(150) with max 100 shows 100, and a following setMax(200) shows 150.
     */
    public int requestedProgress;
    public int trackColor = 0xFFEEEEEE;
    public int progressColor = 0xFFFF7700;
    public int barHeight;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public DYProgressBar(Context context) {
        this(context, null);
    }

    public DYProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        // A zero or negative maximum falls back to 100, which also keeps onDraw from dividing by
        // zero.
        this.max = max <= 0 ? 100 : max;
        this.progress = Math.max(0, Math.min(requestedProgress, this.max));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /**
     * Progress is kept within 0..max.
     */
    public void setProgress(int progress) {
        this.requestedProgress = progress;
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setTrackColor(int color) {
        trackColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(barHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // The bar is at most barHeight tall but shrinks to fit a smaller content area; with
        // barHeight 8 in a 20 px view without padding, top comes out as 6.
        float height = Math.min(barHeight, getHeight() - getPaddingTop() - getPaddingBottom());
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2f;
        // A corner radius of half the height gives fully round ends.
        float radius = height / 2f;
        paint.setColor(trackColor);
        rect.set(left, top, right, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // At zero only the track is drawn.
        if (progress > 0) {
            paint.setColor(progressColor);
            // The fill width is the share progress / max of the track: a 300 px track at 25 of 100
            // fills 75 px.
            rect.set(left, top, left + (right - left) * progress / max, top + height);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
