/*
 * Wraps preview content in a layout that can be dragged away: a mostly vertical drag moves and
 * shrinks the whole view, and releasing it either exits or snaps back. onInterceptTouchEvent
 * records the touch start and applies translation and scale during moves, but never takes events
 * away from children. dispatchTouchEvent settles the gesture on ACTION_UP, and the swiping flag
 * links the two. An optional OnCanSwipeListener can veto the drag on each move, and the
 * OnSwipeListener hears progress, reset and exit.
 */
package com.evmeto.previewimage.module_image_preview.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class ExitGestureView extends RelativeLayout {

    public static PatchRedirect patchRedirect;
    /**
     * Translation captured at ACTION_DOWN; move offsets are added to these values, so a drag
     * continues from wherever the view already was.
     */
    public float startTranslationX;
    public float downY;
    public OnSwipeListener swipeListener;
    public float startTranslationY;
    /**
     * True from the first qualifying move until ACTION_UP; once set, later moves keep dragging
     * without rechecking the direction test.
     */
    public boolean swiping;
    public OnCanSwipeListener canSwipeListener;

    public ExitGestureView(Context context) {
        this(context, null);
    }

    public ExitGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExitGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 2598, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }

        // swipeListener is called here without a null check, so it must be set before the first
        // touch ends.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (swiping) {
                swiping = false;
                // The threshold uses integer division of the height: for a 1000 px view, a drag
                // past 200 px in either direction exits and leaves the transform in place for the
                // listener to finish.
                if (Math.abs(getTranslationY()) > getHeight() / 5) {
                    swipeListener.onSwipeExit();
                    return super.dispatchTouchEvent(ev);
                }
            }
            // Reached on every ACTION_UP that does not exit, including plain taps with no drag, so
            // onSwipeReset fires for those too.
            resetView();
            swipeListener.onSwipeReset();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void resetView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2601, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setAlpha(1);
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1);
        setScaleY(1);
        // Restores the black backdrop that a drag replaced with transparency.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 2600, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the deltas unaffected by this view's own translation
                // while it is being dragged.
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationY = getTranslationY();
                startTranslationX = getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("ExitGestureView", "ACTION_MOVE");
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (canSwipeListener == null || canSwipeListener.canSwipe()) {
                    // A drag starts when vertical travel exceeds the touch slop and horizontal
                    // travel stays under 1.25 times the vertical. For example, with dy of 100, dx
                    // may be at most 124.
                    if ((Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dx) < Math.abs(dy) / 0.8) || swiping) {
                        setBackgroundColor(Color.TRANSPARENT);
                        swiping = true;
                        setTranslationY(startTranslationY + dy);
                        setTranslationX(startTranslationX + dx);
                        float scale;
                        // Both branches give 1 - |dy| / height, so shrinking depends only on
                        // vertical distance: dy of 250 or -250 in a 1000 px view gives scale 0.75.
                        if (dy < 0) {
                            scale = dy / getHeight() + 1;
                        } else {
                            scale = 1 - dy / getHeight();
                        }
                        setScaleX(scale);
                        setScaleY(scale);
                        swipeListener.onSwipeProgress(scale);
                    }
                }
                break;
        }
        // Never intercepts, so children keep receiving the whole gesture while this view follows
        // it here.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 2599, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        Log.d("ExitGestureView", "" + event.getActionMasked());
        return super.onTouchEvent(event);
    }

    public float downX;

    /**
     * Sets the OnCanSwipeListener; with none set, swiping is allowed on every move.
     */
    public void setOnGestureListener(OnCanSwipeListener listener) {
        this.canSwipeListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public interface OnSwipeListener {
        PatchRedirect patchRedirect = null;

        void onSwipeProgress(float scale);

        void onSwipeReset();

        void onSwipeExit();
    }

    public interface OnCanSwipeListener {
        PatchRedirect patchRedirect = null;

        boolean canSwipe();
    }
}
