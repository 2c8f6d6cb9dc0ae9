/*
 * Counts started activities to tell when the app first becomes visible and when it later gains or
 * loses all started activities. The first start with the count at zero calls notifyFlush; any
 * later start from zero calls notifyBackground, and a stop that brings the count back to zero
 * calls notifyForeground. pendingCount is added to the count once, on the first start.
 */
package com.evmeto.sdk.dot2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * application 级别的
 * <p>
 * 监听前后台
 */
public class DotLifecycleCallbacks extends AbsLifecycle implements Application.ActivityLifecycleCallbacks {
    public static PatchRedirect patchRedirect;

    /**
     * Started minus stopped activities, plus pendingCount after the first start.
     */
    public int activeCount;
    public boolean countedStart = false;
    public boolean hasStarted = false;

    /**
     * Example: with pendingCount 2 the first onActivityStarted makes activeCount 1 + 2 = 3, so
     * three stops are needed before notifyForeground.
     */
    public int pendingCount = 0;

    /**
     * The context argument is not used.
     */
    public DotLifecycleCallbacks(Context context) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 3050, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        // Checked before the increment, so zero here means no activity was started when this one
        // began.
        if (activeCount == 0) {
            if (hasStarted) {
                notifyBackground();
            } else {
                notifyFlush();
                hasStarted = true;
            }
        }
        activeCount++;
        if (!countedStart) {
            countedStart = true;
            activeCount += pendingCount;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 3051, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        // hasStarted keeps a stop from notifying before any start has been seen.
        activeCount--;
        if (activeCount == 0 && hasStarted) {
            notifyForeground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
