/*
 * Counts Choreographer frames between start and stop, reposting itself after each frame, and turns
 * the count into frames per second.
 */
package com.evmeto.lib.hawkeye.path;

import android.view.Choreographer;

public class PathFPSDataManager implements Choreographer.FrameCallback {
    public int frame = 0;

    public long fpsStartTimeMills;
    public long fpsTimeSpan;
    public long currentTimeMills;
    public long fps;

    @Override
    public void doFrame(long frameTimeNanos) {
        frame++;

        currentTimeMills = System.currentTimeMillis();

        Choreographer.getInstance().postFrameCallback(this);
    }

    public void start() {
        frame = 0;
        fpsStartTimeMills = System.currentTimeMillis();

        Choreographer.getInstance().postFrameCallback(this);
    }

    public long stop() {
        Choreographer.getInstance().removeFrameCallback(this);

        fpsTimeSpan = currentTimeMills - fpsStartTimeMills;

        // A span of zero or less, as when no frame arrived since start, is reported as 60.
        // Otherwise 120 frames over 2000 ms gives 60, with integer division dropping fractions.
        if (fpsTimeSpan <= 0) {
            fps = 60;
        } else {
            fps = frame * 1000 / fpsTimeSpan;
        }

        return fps;
    }
}
