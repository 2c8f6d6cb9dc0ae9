package com.evmeto.module.base.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Swipe from the left edge to go back. A drag that starts near the left edge and moves to the
 * right slides the page content with the finger; letting go past a third of the width (or with a
 * quick fling) finishes the activity, otherwise the page slides back.
 */
public class SwipeBackHelper {
    public static PatchRedirect patchRedirect;

    /** Width of the edge that starts a swipe, in dp. */
    public static final int EDGE_SIZE_DP = 24;
    /** Fling speed that finishes the page, in dp per second. */
    public static final int FLING_SPEED_DP = 1000;
    public static final long ANIMATION_DURATION = 200;

    public SlideBackManager slideBackManager;
    public Activity activity;
    public int edgeSize;
    public int touchSlop;
    public int flingSpeed;
    public boolean edgeTouched;
    public boolean sliding;
    public float downX;
    public float downY;
    public VelocityTracker velocityTracker;
    public ValueAnimator animator;

    public SwipeBackHelper(SlideBackManager slideBackManager) {
        if (slideBackManager == null || slideBackManager.getSlideActivity() == null) {
            throw new RuntimeException("Neither SlideBackManager nor the activity it returns can be null!");
        }
        this.slideBackManager = slideBackManager;
        this.activity = slideBackManager.getSlideActivity();
        float density = activity.getResources().getDisplayMetrics().density;
        edgeSize = (int) (EDGE_SIZE_DP * density + 0.5f);
        flingSpeed = (int) (FLING_SPEED_DP * density + 0.5f);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    private boolean isEnabled() {
        return slideBackManager.supportSlideBack() && slideBackManager.isSlideBackEnabled()
                && slideBackManager.canSlideBack() && slideBackManager.canBeSlideBack();
    }

    private View getContentView() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildCount() > 0 ? decor.getChildAt(0) : null;
    }

    /**
     * Handles the touch event; returns true when it belongs to a swipe (the page gets no event).
     */
    public boolean processTouchEvent(MotionEvent ev) {
        if (!isEnabled() || (animator != null && animator.isRunning())) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                edgeTouched = downX <= edgeSize;
                sliding = false;
                if (edgeTouched) {
                    obtainVelocityTracker().addMovement(ev);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!edgeTouched) {
                    return false;
                }
                obtainVelocityTracker().addMovement(ev);
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (!sliding) {
                    if (dx > touchSlop && dx > Math.abs(dy)) {
                        sliding = true;
                        // The page below stops its own gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        View content = getContentView();
                        if (content != null) {
                            content.dispatchTouchEvent(cancel);
                        }
                        cancel.recycle();
                    } else if (Math.abs(dy) > touchSlop) {
                        edgeTouched = false;
                        return false;
                    } else {
                        return false;
                    }
                }
                View content = getContentView();
                if (content != null) {
                    content.setTranslationX(Math.max(0, dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!sliding) {
                    recycleVelocityTracker();
                    edgeTouched = false;
                    return false;
                }
                sliding = false;
                edgeTouched = false;
                float speed = 0;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    speed = velocityTracker.getXVelocity();
                }
                recycleVelocityTracker();
                View view = getContentView();
                if (view == null) {
                    return true;
                }
                int width = view.getWidth();
                boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (view.getTranslationX() > width / 3f || speed > flingSpeed);
                animateTo(view, finish ? width : 0, finish);
                return true;
            default:
                return sliding;
        }
    }

    private void animateTo(final View view, float target, final boolean finish) {
        animator = ValueAnimator.ofFloat(view.getTranslationX(), target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finish && !activity.isFinishing()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        animator.start();
    }

    private VelocityTracker obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        return velocityTracker;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Stops the running animation and frees the tracker.
     */
    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        recycleVelocityTracker();
        slideBackManager = new SlideBackManager() {
            @Override
            public Activity getSlideActivity() {
                return activity;
            }

            @Override
            public boolean supportSlideBack() {
                return false;
            }
        };
    }

    /**
     * The screen that can be swiped back. Each screen answers the checks it knows; the others
     * default to allowed.
     */
    public interface SlideBackManager {
        PatchRedirect patchRedirect = null;

        Activity getSlideActivity();

        /** Whether the screen supports swiping back at all. */
        default boolean supportSlideBack() {
            return true;
        }

        /** Whether swiping back is switched on now. */
        default boolean isSlideBackEnabled() {
            return true;
        }

        /** Whether the screen may be left now. */
        default boolean canSlideBack() {
            return true;
        }

        /** Whether this screen may be removed by a swipe. */
        default boolean canBeSlideBack() {
            return true;
        }
    }
}
