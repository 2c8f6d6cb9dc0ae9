/*
 * Draws a single white, anti-aliased circle outline, centred horizontally in the view at a fixed
 * height from its top. Every constructor calls initPaint, which builds the Paint and reads the
 * stroke width, radius and centre height from dimension resources once. onDraw then combines those
 * fixed values with the view's current width on each draw.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class CircleView extends View {

    public static PatchRedirect patchRedirect;
    public int centerY;
    public int radius;
    public Paint paint;

    public CircleView(Context context) {
        super(context);

        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initPaint();
    }

    public Context context;

    private void initPaint() {
        // In every guarded method, when PatchProxy reports isSupport, the method returns before
        // running its own body.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6387, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the circle's path, so half of this width lies outside the
        // radius when the circle is drawn.
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.circle_width));
        paint.setAntiAlias(true);

        radius = getResources().getDimensionPixelSize(R.dimen.circle_radius);
        centerY = getResources().getDimensionPixelSize(R.dimen.circle_center_y);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, 6388, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 6389, new Class[]{Canvas.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onDraw(canvas);

        // The x centre is integer half the width, so a 101-pixel-wide view gives 50. centerY is
        // not derived from the height, so the circle is clipped if the view is shorter than
        // centerY plus radius plus half the stroke.
        canvas.drawCircle(getWidth() / 2, centerY, radius, paint);
    }
}
