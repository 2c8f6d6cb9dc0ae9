/*
 * Tracks open DYFlutterActivity instances and the one that is currently resumed. Both are fed by
 * lifecycle callbacks that init, or its Java alias register, installs on the Application, so it
 * must run before activities are created. Created Flutter activities are added and destroyed ones
 * removed. A resumed Flutter activity becomes current until it pauses. closeByPath finishes every
 * tracked activity whose path matches.
 */
package com.dranorex.sdk.flutter.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dranorex.sdk.flutter.base.containers.DYFlutterActivity

object FlutterActivityManager {

    /** Java callers reach the object as FlutterActivityManager.instance. */
    @JvmField
    val instance: FlutterActivityManager = this

    /** Name Java callers use for init. */
    fun register(application: Application) {
        init(application)
    }

    /**
     * Holds only DYFlutterActivity instances, in order of creation, each until it is destroyed.
     */
    private var activities = ArrayList<DYFlutterActivity>()

    /**
     * setCurrentActivity may store any Activity, but the callbacks only ever store Flutter ones.
     */
    private var currentActivity: Activity? = null

    fun closeByPath(path: String) {
        for (activity in activities) {
            if (activity.getPath() == path) {
                // Activities that are already finishing or destroyed are skipped, so finish is not
                // called on them again.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.finish()
                }
            }
        }
    }

    fun setCurrentActivity(activity: Activity?) {
        currentActivity = activity;
    }

    fun getCurrentActivity(): Activity? {
        return currentActivity
    }

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
                // Only the current activity's own pause clears it, so a pause from another
                // activity leaves the current one in place.
                if (currentActivity == activity) {
                    currentActivity = null
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (activity is DYFlutterActivity) {
                    currentActivity = activity;
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // A non-Flutter activity was never added, so removing it leaves the list
                // unchanged.
                activities.remove(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is DYFlutterActivity) {
                    activities.add(activity)
                }
            }
        })
    }
}
