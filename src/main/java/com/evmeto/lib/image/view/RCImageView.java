/*
 * Image view that is clipped and stroked through an RCHelper. The setters write the circle flag,
 * the eight radius slots and the border into the helper. Shape changes then rebuild the helper's
 * path, while stroke changes only request a redraw. onSizeChanged passes the new size to the
 * helper. draw paints the view into an offscreen layer, lets the helper act on it, then merges the
 * layer back.
 */
package com.evmeto.lib.image.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Image view clipped to a rounded rectangle or a circle, with an optional stroke, drawn through
 * RCHelper. Radii and stroke sizes are in pixels.
 */
public class RCImageView extends ForegroundImageView {
    public static PatchRedirect patchRedirect;

    /**
     * Read by RCHelper.reset when a helper is created: true turns anti-aliasing off.
     */
    public static boolean disableAntiAlias = false;

    public RCHelper rcHelper;

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rcHelper = new RCHelper();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Gives the helper the new width and height; draw later uses the helper's bounds for its
        // layer.
        rcHelper.setSize(this, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // With clipping off, the offscreen layer is skipped and the view draws as a plain image
        // view.
        if (!rcHelper.clipEnabled) {
            super.draw(canvas);
            return;
        }
        // Drawing into a saved layer lets drawClipped work on the view's own pixels only;
        // restoreToCount then composites the result onto the canvas.
        int count = canvas.saveLayer(rcHelper.bounds, null);
        super.draw(canvas);
        rcHelper.drawClipped(canvas);
        canvas.restoreToCount(count);
    }

    public void refreshPath() {
        rcHelper.updatePath(this);
        invalidate();
    }

    public void setCircle(boolean circle) {
        rcHelper.isCircle = circle;
        refreshPath();
    }

    public void setRadius(int radius) {
        // radii holds an x and a y radius for each corner, two slots per corner, so every slot
        // gets the same value.
        for (int i = 0; i < rcHelper.radii.length; i++) {
            rcHelper.radii[i] = radius;
        }
        refreshPath();
    }

    public void setTopLeftRadius(int radius) {
        // Slots 0 and 1 are the x and y radius of the top-left corner; the other corners follow
        // clockwise in pairs.
        rcHelper.radii[0] = radius;
        rcHelper.radii[1] = radius;
        refreshPath();
    }

    public void setTopRightRadius(int radius) {
        rcHelper.radii[2] = radius;
        rcHelper.radii[3] = radius;
        refreshPath();
    }

    public void setBottomRightRadius(int radius) {
        rcHelper.radii[4] = radius;
        rcHelper.radii[5] = radius;
        refreshPath();
    }

    public void setBottomLeftRadius(int radius) {
        rcHelper.radii[6] = radius;
        rcHelper.radii[7] = radius;
        refreshPath();
    }

    public void setStrokeWidth(int strokeWidth) {
        // Stroke changes only redraw; unlike the radius setters, they do not rebuild the path.
        rcHelper.borderWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        rcHelper.borderColor = strokeColor;
        invalidate();
    }
}
