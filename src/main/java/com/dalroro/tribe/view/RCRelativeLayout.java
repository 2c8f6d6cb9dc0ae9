/*
 * Clips a RelativeLayout's background, its own drawing and its children to a rounded rectangle.
 * The corner setters write into radii and rebuild clipPath from the current size, and
 * onSizeChanged rebuilds the path on every resize. draw and dispatchDraw clip to the path only
 * while some radius is positive.
 */
package com.dalroro.tribe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * RelativeLayout that clips itself and its children to rounded corners. Each corner has its own
 * radius in pixels; setRadius sets all four.
 */
public class RCRelativeLayout extends RelativeLayout {
    public static PatchRedirect patchRedirect;

    /** top-left, top-right, bottom-right, bottom-left */
    public final float[] radii = new float[8];
    /**
     * Rounded-rect outline used as the clip. refreshClip rebuilds it from radii and the view size,
     * and draw and dispatchDraw read it.
     */
    public final Path clipPath = new Path();
    public final RectF area = new RectF();

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup starts with willNotDraw set, which can make the framework skip draw and call
        // dispatchDraw directly. Clearing the flag keeps the clipping draw override in use, so the
        // background is clipped too.
        setWillNotDraw(false);
    }

    public void setRadius(int radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        refreshClip();
    }

    public void setTopLeftRadius(int radius) {
        // Each corner takes two entries, its x and y radius, in the order addRoundRect reads them:
        // indexes 0-1 are top-left, 2-3 top-right, 4-5 bottom-right and 6-7 bottom-left.
        radii[0] = radius;
        radii[1] = radius;
        refreshClip();
    }

    public void setTopRightRadius(int radius) {
        radii[2] = radius;
        radii[3] = radius;
        refreshClip();
    }

    public void setBottomRightRadius(int radius) {
        radii[4] = radius;
        radii[5] = radius;
        refreshClip();
    }

    public void setBottomLeftRadius(int radius) {
        radii[6] = radius;
        radii[7] = radius;
        refreshClip();
    }

    /**
     * Returns true as soon as any entry is above zero. When every entry is zero or negative,
     * clipping is turned off and the canvas save is skipped.
     */
    private boolean hasRadius() {
        for (float r : radii) {
            if (r > 0) {
                return true;
            }
        }
        return false;
    }

    private void refreshClip() {
        // Uses the current size. Before the first layout the size is 0x0, and the real path comes
        // later from onSizeChanged.
        area.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(area, radii, Path.Direction.CW);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshClip();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!hasRadius()) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        // restoreToCount removes the clip so that it does not affect what the parent draws next.
        canvas.restoreToCount(save);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!hasRadius()) {
            super.draw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
