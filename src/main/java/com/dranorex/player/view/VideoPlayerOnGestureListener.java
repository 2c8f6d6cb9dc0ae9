/*
 * Gets raw gestures from a GestureDetector and passes them on to one PlayerGestureListener. Each
 * gesture starts with onDown, which clears the chosen drag type. The first scroll event of the
 * gesture then locks in a seek, left or right type, and every later scroll event of that gesture
 * goes to the same callback, even if the finger turns.
 */
package com.dranorex.player.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Sorts the player's touch gestures for a PlayerGestureListener. The direction of a drag is fixed
 * by its first move: mostly sideways is a seek, mostly up/down is brightness (left half of the
 * screen) or volume (right half). While gestures are disabled only downs and taps are reported.
 */
public class VideoPlayerOnGestureListener extends GestureDetector.SimpleOnGestureListener {
    public static PatchRedirect patchRedirect;

    /**
     * Drag type of the current gesture. NONE means no scroll event has been seen since the last
     * down.
     */
    public static final int SCROLL_NONE = 0;
    public static final int SCROLL_HORIZONTAL = 1;
    public static final int SCROLL_LEFT = 2;
    public static final int SCROLL_RIGHT = 3;

    public final Context context;
    public PlayerGestureListener playerGestureListener;
    /**
     * Read only in onScroll, so turning it off stops drags but not downs or taps.
     */
    public boolean gestureEnabled = true;
    public int scrollType = SCROLL_NONE;

    public VideoPlayerOnGestureListener(Context context) {
        this.context = context;
    }

    public void setPlayerGestureListener(PlayerGestureListener listener) {
        this.playerGestureListener = listener;
    }

    public boolean isGestureEnabled() {
        return gestureEnabled;
    }

    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Clearing the type here lets each new touch choose its direction again.
        scrollType = SCROLL_NONE;
        if (playerGestureListener != null) {
            playerGestureListener.onDown(e);
        }
        // Returning true claims the touch, so a view that returns the detector's result keeps
        // receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (playerGestureListener != null) {
            playerGestureListener.onSingleTap(e);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Returning false leaves the scroll unclaimed, and the type is not set.
        if (!gestureEnabled || playerGestureListener == null || e1 == null || e2 == null) {
            return false;
        }
        if (scrollType == SCROLL_NONE) {
            // Ties count as sideways: a first move of 5 px across and 5 px down is a seek.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                scrollType = SCROLL_HORIZONTAL;
            } else {
                // The split is half the display width, not the view's width, tested at the
                // finger-down point. On a 1080 px wide display a drag that starts at x 600 is a
                // right-half (volume) drag.
                int width = context.getResources().getDisplayMetrics().widthPixels;
                scrollType = e1.getRawX() < width / 2f ? SCROLL_LEFT : SCROLL_RIGHT;
            }
        }
        switch (scrollType) {
            case SCROLL_HORIZONTAL:
                playerGestureListener.onHorizontalScroll(e1, e2, distanceX, distanceY);
                break;
            case SCROLL_LEFT:
                playerGestureListener.onLeftScroll(e1, e2, distanceX, distanceY);
                break;
            case SCROLL_RIGHT:
                playerGestureListener.onRightScroll(e1, e2, distanceX, distanceY);
                break;
            default:
                break;
        }
        return true;
    }
}
