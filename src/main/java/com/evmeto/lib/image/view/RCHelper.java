/*
 * Keeps the rounded-rectangle or circle outline of a view and masks drawing to it. setSize stores
 * the view size and rebuilds the path and clip region through updatePath, which has to run again
 * after isCircle, radii or the view's padding change. drawClipped then applies that path with
 * Porter-Duff modes to what is already on the canvas. reset restores white colors, zero radii and
 * fresh path, region and paint objects.
 */
package com.evmeto.lib.image.view;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * A helper class to reduce the amount of code required to implement a custom
 * {@link android.widget.ImageView} that masks itself out with a rounded
 * rectangle or a circle.
 */
public class RCHelper {
    public static PatchRedirect patchRedirect;
    public Path path;
    public RectF bounds;
    public Region clipRegion;
    /**
     * Eight values holding x,y radius pairs for the top-left, top-right, bottom-right and
     * bottom-left corners, the order Path.addRoundRect expects.
     */
    public float[] radii = new float[8];
    public int backgroundColor;
    public int borderColor;
    public ColorStateList borderColors;
    public int borderWidth = 0;
    public boolean isCircle = false;
    public boolean clipEnabled = true;
    public Paint paint;

    public RCHelper() {
        reset();
    }

    public void reset() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10999, new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        borderColor = Color.WHITE;
        backgroundColor = Color.WHITE;

        radii[0] = 0;
        radii[1] = 0;
        radii[2] = 0;
        radii[3] = 0;
        radii[4] = 0;
        radii[5] = 0;
        radii[6] = 0;
        radii[7] = 0;

        bounds = new RectF();
        path = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        // Anti-aliasing follows RCImageView.disableAntiAlias as it reads at reset time.
        paint.setAntiAlias(!RCImageView.disableAntiAlias);
    }

    /**
     * With borderWidth 3, the stroke is 6 wide and centred on the path. DST_OUT first erases the
     * content under the whole band, SRC_OVER then paints the border color there, and the final
     * DST_IN fill keeps only what lies inside the path, leaving a 3-pixel border inside the edge.
     * With borderWidth 0, only the final mask runs.
     */
    public void drawClipped(Canvas canvas) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 11002, new Class[]{Canvas.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        if (borderWidth > 0) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(borderWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    public void setSize(View view, int width, int height) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, new Integer(width), new Integer(height)}, this, patchRedirect, false, 11000, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // bounds holds the full view size, and updatePath reads width and height from it.
        bounds.set(0, 0, width, height);
        updatePath(view);
    }

    public void updatePath(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 11001, new Class[]{View.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        int width = (int) bounds.width();
        int height = (int) bounds.height();
        // This local rect shadows the field: it is the content area inset by padding, while the
        // field keeps the full size.
        RectF bounds = new RectF();
        bounds.left = view.getPaddingLeft();
        bounds.top = view.getPaddingTop();
        bounds.right = width - view.getPaddingRight();
        bounds.bottom = height - view.getPaddingBottom();
        path.reset();
        if (isCircle) {
            // The radius is half the shorter padded side, but the centre is the full view's centre
            // by integer division, so 200x100 with padding 10 gives radius 40 at (100, 50).
            float radius = bounds.width() >= bounds.height() ? bounds.height() / 2 : bounds.width() / 2;
            PointF center = new PointF(width / 2, height / 2);
            path.addCircle(center.x, center.y, radius, Path.Direction.CW);
        } else {
            path.addRoundRect(bounds, radii, Path.Direction.CW);
        }
        // The two moveTo calls start empty contours at the view's corners without adding any
        // filled area.
        path.moveTo(0, 0);
        path.moveTo(width, height);
        // clipRegion is set to the path limited to the padded rectangle.
        Region clip = new Region((int) bounds.left, (int) bounds.top,
                (int) bounds.right, (int) bounds.bottom);
        clipRegion.setPath(path, clip);
    }
}
