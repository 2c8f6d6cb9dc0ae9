/*
 * Counts Choreographer frames and, each time more than a second has passed, adds an "fps" bean
 * with the frames-per-second value to PerformanceToolDataManager. start() posts the first
 * callback, and doFrame reposts itself on every frame.
 */
package com.evmeto.lib.hawkeye.performancetool;

import android.view.Choreographer;

import com.evmeto.lib.hawkeye.performancetool.metric.FPS;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class PerformanceToolFPSManager implements Choreographer.FrameCallback {

    public static PatchRedirect patch$Redirect;
    public static final int FPS_TIME = 1000;
    public long lastTime = 0;
    public int frame = 0;

    @Override
    public void doFrame(long frameTimeNanos) {
        if (PatchProxy.proxy(new Object[]{new Long(frameTimeNanos)}, this, patch$Redirect, false, 8733, new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // The clock starts on the first frame, so the first window is measured from the first
            // callback and not from start().
            if (lastTime == 0) {
                lastTime = System.currentTimeMillis();
            }
            frame++;
            if (System.currentTimeMillis() - lastTime > FPS_TIME) {
                // The result is rounded down: for example, 61 frames over 1020 ms gives
                // 61*1000/1020 = 59.
                long fps = frame * FPS_TIME / (System.currentTimeMillis() - lastTime);
                FPS fpsModuel = new FPS();
                fpsModuel.val = String.valueOf(fps);
                PerformanceToolDataManager.getInstance().addPerformanceBean("fps", fpsModuel);
                lastTime = System.currentTimeMillis();
                frame = 0;
            }
            // An exception thrown before this line skips the repost, and the empty catch then ends
            // sampling without a trace.
            Choreographer.getInstance().postFrameCallback(this);
        } catch (Exception e) {
        }
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8734, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Choreographer.getInstance().postFrameCallback(this);
    }
}
