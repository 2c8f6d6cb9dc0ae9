/*
 * A FrameLayout that shows its last child as a drawer sliding down over its first child, moved
 * only by openDrawer and closeDrawers. The open flag changes at the start of each move. Repeating
 * the same call therefore returns at once, while the opposite call cancels the running animation
 * and starts its own. Listeners get a slide offset of 0 or 1 only, SETTLING then IDLE around an
 * animated move, and opened or closed last. LOCKED_OPEN forces the drawer open and blocks closing,
 * and UNLOCKED lets a touch below the drawer close it.
 */
package com.dalroro.tribe.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer that slides down from the top. The first child is the content, the last child (when
 * there are two or more) is the drawer. The drawer is opened and closed from code; the lock mode
 * (as in DrawerLayout) only decides whether a tap on the content while open closes it.
 */
public class VerticalDrawerLayout extends FrameLayout {
    public static PatchRedirect patchRedirect;

    /**
     * States sent through onDrawerStateChanged: SETTLING when an animated move starts and IDLE
     * when it ends; this class sends no other value.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    /**
     * LOCKED_CLOSED only turns off tap-to-close in onInterceptTouchEvent and does not stop
     * openDrawer; LOCKED_OPEN opens at once and makes closeDrawers return early.
     */
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    /**
     * Milliseconds, used for both the open and the close animation.
     */
    public static final long ANIMATION_DURATION = 250;

    /**
     * Holds each listener once and never null; dispatch walks a copy, so a listener may remove
     * itself inside a callback.
     */
    public final List<DrawerListener> listeners = new ArrayList<>();
    /**
     * Set when a move starts, not when it ends, so isDrawerOpen is already true while the drawer
     * is still sliding in.
     */
    public boolean open;
    public int lockMode = LOCK_MODE_UNLOCKED;

    public VerticalDrawerLayout(Context context) {
        super(context);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The drawer view, or null when the layout holds fewer than two children.
     */
    public View getDrawerView() {
        // Index 0 is the content and the last index is the drawer. With one child there is no
        // drawer, and open or close only notify listeners with null.
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = getDrawerView();
        // Hides the closed drawer so it does not cover the content before the first open, which
        // sets its translation itself.
        if (drawer != null && !open) {
            drawer.setVisibility(View.INVISIBLE);
        }
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        // Switching to LOCKED_OPEN opens the drawer without animation; switching away from it
        // leaves the drawer open.
        if (lockMode == LOCK_MODE_LOCKED_OPEN && !open) {
            openDrawer(0, false);
        }
    }

    public int getDrawerLockMode() {
        return lockMode;
    }

    public void addDrawerListener(DrawerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDrawerListener(DrawerListener listener) {
        listeners.remove(listener);
    }

    /**
     * The drawer slides from the top whatever the gravity.
     */
    public boolean isDrawerOpen(int gravity) {
        // Gravity is ignored because there is only one drawer.
        return open;
    }

    public void openDrawer(int gravity) {
        openDrawer(gravity, true);
    }

    public void openDrawer(int gravity, boolean animate) {
        final View drawer = getDrawerView();
        // Returns before touching the view, so listeners are not told twice.
        if (open) {
            return;
        }
        open = true;
        // Without a drawer view, listeners still get onDrawerOpened, with null.
        if (drawer == null) {
            dispatchOpened(null);
            return;
        }
        // Clearing the listener before cancel keeps a running close animation's end callback from
        // hiding the drawer and sending closed after this open.
        drawer.animate().setListener(null).cancel();
        drawer.setVisibility(View.VISIBLE);
        // Before the first layout the drawer height is 0, so the layout height is used instead;
        // with a 600 px layout the drawer starts at -600.
        int height = drawer.getHeight() > 0 ? drawer.getHeight() : getHeight();
        // The immediate path sends no SETTLING or IDLE state, only slide 1 and opened.
        if (!animate) {
            drawer.setTranslationY(0);
            dispatchSlide(drawer, 1f);
            dispatchOpened(drawer);
            return;
        }
        // Starts fully above the top edge, even when a cancelled close had left it part way.
        drawer.setTranslationY(-height);
        dispatchState(STATE_SETTLING);
        drawer.animate().translationY(0).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dispatchSlide(drawer, 1f);
                dispatchState(STATE_IDLE);
                dispatchOpened(drawer);
            }
        }).start();
    }

    public void closeDrawer(int gravity) {
        // Gravity is ignored, and the one drawer is closed.
        closeDrawers();
    }

    public void closeDrawers() {
        final View drawer = getDrawerView();
        // LOCKED_OPEN blocks every close, both the tap and explicit calls.
        if (!open || lockMode == LOCK_MODE_LOCKED_OPEN) {
            return;
        }
        open = false;
        if (drawer == null) {
            dispatchClosed(null);
            return;
        }
        drawer.animate().setListener(null).cancel();
        int height = drawer.getHeight() > 0 ? drawer.getHeight() : getHeight();
        // When detached or with no height, the drawer jumps to the closed state and listeners are
        // told synchronously instead of at an animation end.
        if (!isAttachedToWindow() || height == 0) {
            drawer.setTranslationY(-height);
            drawer.setVisibility(View.INVISIBLE);
            dispatchSlide(drawer, 0f);
            dispatchClosed(drawer);
            return;
        }
        dispatchState(STATE_SETTLING);
        // Animates from the current translation, so a close during opening reverses from where the
        // drawer stopped; it stays visible until the end.
        drawer.animate().translationY(-height).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                drawer.setVisibility(View.INVISIBLE);
                dispatchSlide(drawer, 0f);
                dispatchState(STATE_IDLE);
                dispatchClosed(drawer);
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = getDrawerView();
        // The bottom edge is bottom plus translationY, so during a move it is the visible edge:
        // with bottom 400 and translation -100, a touch at y 350 counts as below. Returning true
        // keeps this touch from the children.
        if (open && lockMode == LOCK_MODE_UNLOCKED && drawer != null
                && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() > drawer.getBottom() + drawer.getTranslationY()) {
            // A tap below the open drawer closes it.
            closeDrawers();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void dispatchSlide(View drawer, float offset) {
        // Iterates a copy so a callback may add or remove listeners without a
        // ConcurrentModificationException.
        for (DrawerListener l : new ArrayList<>(listeners)) {
            l.onDrawerSlide(drawer, offset);
        }
    }

    private void dispatchOpened(View drawer) {
        for (DrawerListener l : new ArrayList<>(listeners)) {
            l.onDrawerOpened(drawer);
        }
    }

    private void dispatchClosed(View drawer) {
        for (DrawerListener l : new ArrayList<>(listeners)) {
            l.onDrawerClosed(drawer);
        }
    }

    private void dispatchState(int state) {
        for (DrawerListener l : new ArrayList<>(listeners)) {
            l.onDrawerStateChanged(state);
        }
    }

    /**
     * drawerView is null when the layout has no drawer child.
     */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public abstract static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }
}
