// Stand-in for React Native (com.facebook.react.views.scroll.OnScrollDispatchHelper), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.views.scroll;

import android.os.SystemClock;

/**
 * Tells whether a scroll change is worth an event and keeps the fling velocity of the last
 * change (px per ms).
 */
public class OnScrollDispatchHelper {
    private static final int MIN_EVENT_SEPARATION_MS = 10;
    private int prevX = Integer.MIN_VALUE;
    private int prevY = Integer.MIN_VALUE;
    private float xFlingVelocity = 0;
    private float yFlingVelocity = 0;
    private long lastScrollEventTimeMs = -(MIN_EVENT_SEPARATION_MS + 1);

    public boolean onScrollChanged(int x, int y) {
        long eventTime = SystemClock.uptimeMillis();
        boolean shouldDispatch = eventTime - lastScrollEventTimeMs > MIN_EVENT_SEPARATION_MS || prevX != x || prevY != y;
        if (eventTime - lastScrollEventTimeMs != 0) {
            xFlingVelocity = (x - prevX) / (float) (eventTime - lastScrollEventTimeMs);
            yFlingVelocity = (y - prevY) / (float) (eventTime - lastScrollEventTimeMs);
        }
        lastScrollEventTimeMs = eventTime;
        prevX = x;
        prevY = y;
        return shouldDispatch;
    }

    public float getXFlingVelocity() {
        return xFlingVelocity;
    }

    public float getYFlingVelocity() {
        return yFlingVelocity;
    }
}
