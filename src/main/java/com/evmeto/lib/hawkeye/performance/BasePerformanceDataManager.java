/*
 * Samples the frame rate while any activity is started and, every two seconds, queues a record of
 * CPU, memory, FPS and the current page name onto Hawkeye. Activity start and stop callbacks keep
 * a foreground count. On a whitelisted device the first start calls start(), which posts this
 * object as a Choreographer frame callback and resets the timers, and the count falling to zero
 * calls stop(). doFrame counts frames, recomputes fps each second, hands a Generate task to the
 * shared executor every two seconds and reposts itself each frame.
 */
package com.evmeto.lib.hawkeye.performance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Choreographer;

import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.ExecutorServiceManager;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.PerformanceBean;
import com.evmeto.lib.hawkeye.path.CurrentActivityManager;
import com.evmeto.lib.hawkeye.utils.DYCpuUtils;
import com.evmeto.lib.hawkeye.utils.DYRamUtils;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class BasePerformanceDataManager implements Choreographer.FrameCallback, Application.ActivityLifecycleCallbacks {

    public static PatchRedirect patch$Redirect;
    /**
     * Both intervals are in milliseconds, compared against System.currentTimeMillis differences in
     * doFrame.
     */
    public static final int COLLECTION_FPS_INTERVAL = 1000;
    public static final int COLLECTION_INTERVAL = 2000;
    public int frame = 0;
    public long fpsStartTimeMills;
    public long collectionStartTimeMills;
    public long currentTimeMills;
    public long fpsTimeSpan;
    public long collectionTimeSpan;
    /**
     * Goes up on each onActivityStarted and down on each onActivityStopped. Only a start seen at
     * zero on a whitelisted device starts sampling, and each fall back to zero stops it.
     */
    public int foregroundActivityCount = 0;
    /**
     * The last computed frames per second. doFrame reads it when it creates a Generate task, so
     * the value can be up to a second old.
     */
    public long fps;

    @Override
    public void doFrame(long frameTimeNanos) {
        if (PatchProxy.proxy(new Object[]{new Long(frameTimeNanos)}, this, patch$Redirect, false, 8720, new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        frame++;
        currentTimeMills = System.currentTimeMillis();
        fpsTimeSpan = currentTimeMills - fpsStartTimeMills;
        if (fpsTimeSpan >= COLLECTION_FPS_INTERVAL) {
            // Frames are scaled to one second with long division: for example, 58 frames over a
            // 1015 ms span gives 58*1000/1015 = 57.
            fps = frame * COLLECTION_FPS_INTERVAL / fpsTimeSpan;
            fpsStartTimeMills = currentTimeMills;
            frame = 0;
        }
        collectionTimeSpan = currentTimeMills - collectionStartTimeMills;
        if (collectionTimeSpan >= COLLECTION_INTERVAL) {
            collectionStartTimeMills = currentTimeMills;
            // The fps value is passed into the task here by value, so later changes to the field
            // do not affect a queued task.
            ExecutorServiceManager.getInstance().getExecutorService().execute(new Generate(fps));
        }
        // A Choreographer callback fires only once, so reposting here keeps sampling every frame
        // until stop() removes it.
        Choreographer.getInstance().postFrameCallback(this);
    }

    public class Generate implements Runnable {

        public static PatchRedirect patch$Redirect;
        public long fps;

        public Generate(long fps){
            this.fps = fps;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8718, new Class[0], Void.TYPE).isSupport) {
                return;
            }
            Hawkeye.getInstance().add(generateBean(fps));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patch$Redirect, false, 8723, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        if (AnalysisRuleManager.isWhiteDid() && foregroundActivityCount == 0) {
            start();
        }
        foregroundActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patch$Redirect, false, 8724, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        foregroundActivityCount--;
        if (foregroundActivityCount == 0){
            stop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8719, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Choreographer.getInstance().postFrameCallback(this);
        // Both timers restart here, so the first fps and collection spans are measured from this
        // start and not from an earlier session.
        collectionStartTimeMills = System.currentTimeMillis();
        fpsStartTimeMills = collectionStartTimeMills;
        frame = 0;
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8721, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Choreographer.getInstance().removeFrameCallback(this);
    }

    /**
     * Builds the record under action "apm_tp", stamped with the current time. CPU and memory are
     * read when this runs on the executor thread, not when the frame was sampled.
     */
    private PerformanceBean<BasePerformanceBean> generateBean(long fps){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(fps)}, this, patch$Redirect, false, 8722, new Class[]{Long.TYPE}, PerformanceBean.class);
        if (patchProxyResult.isSupport) {
            return ((PerformanceBean) patchProxyResult.result);
        }
        PerformanceBean<BasePerformanceBean> bean = new PerformanceBean<>();
        bean.ac = "apm_tp";
        bean.oct = System.currentTimeMillis();
        BasePerformanceBean basePerformanceBean = new BasePerformanceBean();
        basePerformanceBean.cpu = DYCpuUtils.getCurProcessCpuRate();
        basePerformanceBean.mem = DYRamUtils.getRunningAppProcessInfo(Hawkeye.getInstance().getContext());
        basePerformanceBean.fps = (int) fps;
        basePerformanceBean.page_name = CurrentActivityManager.getInstance().getCurrentActivity();
        bean.e = basePerformanceBean;
        return bean;
    }
}
