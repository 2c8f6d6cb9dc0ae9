/*
 * Turns activity lifecycle events into app-level foreground and background notifications for the
 * listeners in lifeCallbacks. Each resume increments startedActivityCount, and a resume that finds
 * the count at zero, other than the first one, fires onAppForeground. Each stop asks
 * ActivityManager whether the app's process still has foreground importance. If it does not, the
 * count is reset to zero and onAppBackground fires, which arms the next foreground event. The
 * instance only receives events once registered with an Application.
 */
package com.dranorex.api.launch.callback;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.api.launch.api.OnAppLifeCallback;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public static PatchRedirect patchRedirect;

    //进入前台后 Activity resume 的次数，应用进入后台时清零
    public AtomicInteger startedActivityCount = new AtomicInteger();
    /**
     * Lets the very first resume pass without a foreground event, since no background event
     * preceded it.
     */
    public boolean isFirstResume = true;
    /**
     * A plain LinkedList: duplicates are notified twice and remove drops one copy. A listener that
     * adds or removes listeners while being notified makes the for-each loop throw
     * ConcurrentModificationException.
     */
    public List<OnAppLifeCallback> lifeCallbacks = new LinkedList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }
    public void addLifeCallback(OnAppLifeCallback onAppLifeCallback){
        // When PatchProxy reports isSupport the body is skipped; the other methods here follow the
        // same rule.
        if (PatchProxy.proxy(new Object[]{onAppLifeCallback}, this, patchRedirect, false, 5145, new Class[]{OnAppLifeCallback.class}, Void.TYPE).isSupport) {
        } else {
            lifeCallbacks.add(onAppLifeCallback);
        }
    }

    public void removeLifeCallback(OnAppLifeCallback onAppLifeCallback){
        if (PatchProxy.proxy(new Object[]{onAppLifeCallback}, this, patchRedirect, false, 5146, new Class[]{OnAppLifeCallback.class}, Void.TYPE).isSupport) {
        } else {
            lifeCallbacks.remove(onAppLifeCallback);
        }
    }

    /**
     * called after activity come back and ready for interaction
     * @param activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 5147, new Class[]{Activity.class}, Void.TYPE).isSupport) {
        } else {
            if (!isFirstResume) {
                // Trace: launch resumes A (first resume, count 1), then B (count 2, no event).
                // Home stops B while in background (count 0, onAppBackground), and returning
                // resumes B at count 0, firing onAppForeground.
                if (startedActivityCount.get() == 0) {
                    //the app went to background before, so it is returning to foreground
                    for (OnAppLifeCallback lifeCallback : lifeCallbacks) {
                        if (lifeCallback != null) {
                            lifeCallback.onAppForeground();
                        }
                    }
                }
            } else {
                isFirstResume = false;
            }

            // The count is never decremented on pause or stop, so it only marks whether a resume
            // happened since the last background reset.
            startedActivityCount.incrementAndGet();

        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * called when an activity stops; notifies the callbacks if the app
     * is no longer in the foreground
     * @param activity
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 5148, new Class[]{Activity.class}, Void.TYPE).isSupport) {
        } else {
            // While another of the app's activities is still shown, its process keeps foreground
            // importance and no event fires.
            if (!isAppInForeground(activity)) {
                //no process of this app is in the foreground any more
                startedActivityCount.set(0);
                for (OnAppLifeCallback lifeCallback : lifeCallbacks) {
                    if (lifeCallback != null) {
                        lifeCallback.onAppBackground();
                    }
                }
            }
        }
    }

    public static boolean isAppInForeground(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 5149, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        ActivityManager activityManager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> activityManagerList=activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case counts as not in the foreground.
        if (activityManagerList==null) {
            return false;
        }
        String packageName=context.getPackageName();
        //the app is in the foreground if its own process has foreground importance
        for (ActivityManager.RunningAppProcessInfo processInfo:activityManagerList) {
            if (processInfo.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                // Only a process whose name equals the package name counts, so activities in a
                // separately named process never make this true.
                if (packageName.equals(processInfo.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
