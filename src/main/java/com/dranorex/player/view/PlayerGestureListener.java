package com.dranorex.player.view;

import android.view.MotionEvent;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Gestures on the player surface, as VideoPlayerOnGestureListener sorts them: finger down, single
 * tap, a horizontal drag (seek) and vertical drags on the left half (brightness) or the right half
 * (volume).
 */
public interface PlayerGestureListener {
    PatchRedirect patchRedirect = null;

    void onDown(MotionEvent e);

    void onSingleTap(MotionEvent e);

    void onHorizontalScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY);

    void onLeftScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY);

    void onRightScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY);
}
