/*
 * A FrameLayout that paints its own background: a rounded box over the full width, with a
 * triangular arrow pointing down in a strip at the bottom. The constructor sizes the shape from
 * screen density and raises the padding so that children stay inside the box. setBubbleColor and
 * setArrowPosition change the look and redraw.
 */
package com.dalroro.tribe.view.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Tip bubble: a rounded box with a small arrow under it, pointing at what the tip is about.
 * Children sit inside the box.
 */
public class BubbleLayout extends FrameLayout {
    public static PatchRedirect patchRedirect;

    /**
     * ARGB black with alpha 0xCC.
     */
    public int bubbleColor = 0xCC000000;
    public float cornerRadius;
    public float arrowWidth;
    public float arrowHeight;
    /** Arrow centre, as a fraction of the width from the left. */
    public float arrowPosition = 0.5f;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF box = new RectF();

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = 6 * density;
        arrowWidth = 12 * density;
        arrowHeight = 6 * density;
        // FrameLayout skips onDraw by default; without this the bubble is not painted.
        setWillNotDraw(false);
        int pad = Math.round(8 * density);
        // Only raises existing padding. At density 2, pad is 16, so the top is at least 8 and the
        // bottom at least 8 + 12 = 20, which clears the arrow.
        setPadding(Math.max(getPaddingLeft(), pad), Math.max(getPaddingTop(), pad / 2),
                Math.max(getPaddingRight(), pad), Math.max(getPaddingBottom(), pad / 2 + Math.round(arrowHeight)));
    }

    public void setBubbleColor(int color) {
        bubbleColor = color;
        invalidate();
    }

    public void setArrowPosition(float fraction) {
        // Clamped to 0..1.
        arrowPosition = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Leaves arrowHeight at the bottom for the arrow.
        box.set(0, 0, w, h - arrowHeight);
        path.reset();
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
        // Keeps the arrow off the rounded corners: with width 200, corner 12 and arrow width 24,
        // cx stays in 24..176, so a position of 0 gives 24.
        float cx = Math.max(cornerRadius + arrowWidth / 2, Math.min(w - cornerRadius - arrowWidth / 2, w * arrowPosition));
        // The triangle's base lies on the box's bottom edge and its tip on the view's bottom edge.
        path.moveTo(cx - arrowWidth / 2, h - arrowHeight);
        path.lineTo(cx, h);
        path.lineTo(cx + arrowWidth / 2, h - arrowHeight);
        path.close();
        paint.setColor(bubbleColor);
        canvas.drawPath(path, paint);
        // Children are drawn after onDraw, so they appear over the bubble.
        super.onDraw(canvas);
    }
}
