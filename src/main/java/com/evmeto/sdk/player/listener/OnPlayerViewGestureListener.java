package com.evmeto.sdk.player.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * PlayerView gesture event listener
 */
public interface OnPlayerViewGestureListener {
    public static PatchRedirect patchRedirect = null;
    /**
     * Whether double tap is enabled
     * @return true if double tap is enabled, false otherwise
     */
    public boolean isDoubleTapEnabled();

    /**
     * onGestureStart returns nothing, so an implementation cannot veto a gesture here. Rejection
     * happens through the is/can checks below.
     */
    void onGestureStart();

    /**
     * Unlike onGestureStart, both onGestureEnd and onSingleTap return a boolean. The caller of
     * this interface decides what that result means.
     */
    public boolean onGestureEnd();

    public boolean onSingleTap();

    /**
     * @return true if full-screen, false otherwise
     */
    public boolean isFullScreen();

    /**
     * Whether the seek progress change can be accepted.
     * @param progress seek progress
     * @return true if seek is allowed, false otherwise
     */
    public boolean isSeekEnabled(final int progress);

    /**Whether to allow drag to adjust the screen brightness.
     * @param deltaY vertical drag distance
     * @return true if brightness change is allowed, false otherwise
     */
    public boolean canChangeBrightness(final int deltaY);

    /**
     * Whether to allow drag to adjust the sound volume.
     * @param deltaY vertical drag distance
     * @return true if volume change is allowed, false otherwise
     */
    public boolean canChangeVolume(final int deltaY);

    /**
     * Called when the seek progress changes.
     * @param progress seek progress after changed
     */
    public void onSeekProgress(final int progress);

    /**
     * Is the screen already been locked?
     * @return true if screen is locked, false otherwise
     */
    public boolean isLocked();
}
