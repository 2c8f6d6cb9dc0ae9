package cn.dalroro.university.lib.launch.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * Desc: 前后台切换监听
 *
 * Registered once by TribeApplication. Counts the started activities of the process and posts
 * the app state to the process-wide LifecycleViewModel: FIRST_STATE when the first activity
 * starts (app in the foreground), SECOND_STATE when the last one stops (app in the background).
 * The callbacks run on the main thread, so the count needs no lock.
 */
class LaunchActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0

    private fun postState(state: Int) {
        ViewModelProvider(LifecycleStoreOwner).get(LifecycleViewModel::class.java).state.value = state
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1) {
            postState(LifecycleViewModel.FIRST_STATE)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // A stop without a matching start (callbacks registered late) is not counted below 0.
        if (startedCount > 0) {
            startedCount--
            if (startedCount == 0) {
                postState(LifecycleViewModel.SECOND_STATE)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
