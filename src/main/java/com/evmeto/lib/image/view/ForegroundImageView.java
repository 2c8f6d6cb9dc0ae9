/*
 * ImageView that draws an extra drawable over its content. On API 23 and newer, setDYForeground
 * and getForeground use the platform foreground. Below that, the drawable lives in the foreground
 * field, is drawn after the normal content inside the padding, receives drawable-state updates and
 * is registered as a drawable callback while the view is attached. verifyDrawable accepts it, so
 * invalidations coming from the drawable redraw the view.
 */
package com.evmeto.lib.image.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * ImageView that supports a foreground drawable on all Android versions.
 */

@SuppressLint("AppCompatCustomView")
public class ForegroundImageView extends ImageView {
    public static PatchRedirect patchRedirect;
    /**
     * Filled by setDYForeground only below API 23 and null otherwise, which makes drawForeground
     * and the state and callback hooks do nothing.
     */
    public Drawable foreground;

    /**
     * This is the only constructor, so subclasses must pass a defStyleAttr.
     */
    public ForegroundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean hasForeground() {
        return foreground != null;
    }

    /**
     * Calls the platform getter; getForeground reaches it only when SDK_INT is at least 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private Drawable getForegroundAPI23() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10996, new Class[0], Drawable.class);
        if (proxy.isSupport) {
            return (Drawable) proxy.result;
        }
        return super.getForeground();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setForegroundAPI23(Drawable drawable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10997, new Class[]{Drawable.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.setForeground(drawable);
    }

    /**
     * Bounds are recomputed on every draw from the current size and padding, so no size-change
     * hook is needed: width 100 with start and end padding 8 gives left 8 and right 92.
     */
    public void drawForeground(Canvas canvas) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 10988, new Class[]{Canvas.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        if (!hasForeground()) {
            return;
        }
        foreground.setBounds(
                /* left */ Compat.getPaddingStart(this),
                /* top */ getPaddingTop(),
                /* right */ getWidth() - Compat.getPaddingEnd(this),
                /* bottom */ getHeight() - getPaddingBottom()
        );

        foreground.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 10989, new Class[]{Canvas.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // The foreground is drawn after super.draw so it sits above the image and background.
        super.draw(canvas);
        drawForeground(canvas);
    }

    @Override
    public void drawableStateChanged() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10990, new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // Stateful drawables, such as pressed selectors, get the view's state before super runs.
        if (hasForeground() && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    @Override
    public Drawable getForeground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10994, new Class[0], Drawable.class);
        if (proxy.isSupport) {
            return (Drawable) proxy.result;
        }
        // Below API 23 this returns the field, which may be null.
        return
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getForegroundAPI23() : foreground;
    }

    @Override
    public void onAttachedToWindow() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10992, new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        super.onAttachedToWindow();
        // The callback is registered on attach so invalidations from an animated foreground reach
        // this view.
        if (hasForeground()) {
            foreground.setCallback(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10993, new Class[0], Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // The callback is cleared before super so the drawable stops pointing at the detached
        // view.
        if (hasForeground()) {
            foreground.setCallback(null);
        }
        super.onDetachedFromWindow();
    }

    public void setDYForeground(Drawable drawable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10995, new Class[]{Drawable.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // On API 23+ this delegates to the platform and leaves the field untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForegroundAPI23(drawable);
        } else if (foreground != drawable) {
            if (foreground != null) {
                foreground.setCallback(null);
            }

            foreground = drawable;

            if (drawable != null) {
                drawable.setCallback(this);
            }

            invalidate();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{who}, this, patchRedirect, false, 10991, new Class[]{Drawable.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // && binds tighter than ||, so the result is true when who is the current foreground or
        // when the superclass recognizes it.
        return
                hasForeground() && who == foreground || super.verifyDrawable(who);
    }
}
