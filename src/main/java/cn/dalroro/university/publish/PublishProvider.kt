/*
 * Routed provider that opens the publish screen after two gates: PublishContentManager must report
 * no publish in progress for 4, and the user must be logged in. When both pass, the given intent
 * is retargeted to PublishActivity and started for a result, and push registration is requested
 * once that activity returns.
 */
package cn.dalroro.university.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.dalroro.university.publish.provider.IPublishProvider
import cn.dalroro.university.push.provider.IPushProvider
import com.evmeto.lib.dyrouter.annotation.Route
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.lib.util.activitylauncher.ActivityLauncher
import com.evmeto.tribe.module.publish.R
import com.evmeto.tribe.module.publish.manager.PublishContentManager
import com.dranorex.api.usercenter.IModuleUserCenterProvider

@Route
class PublishProvider : IPublishProvider {
    override fun openPublish(context: Context, intent: Intent) {
        val manager = PublishContentManager.getInstance()
        // A publish still running shows a wait toast and opens nothing.
        if (manager.isPublishing(4)) {
            ToastUtils.showToast(R.string.publish_ing_wait)
            return
        }
        val userManager = UserInfoManager.getInstance()
        if (!userManager.isLoggedIn) {
            // A logged-out user is sent to the user-center settings instead, and the publish
            // screen is not started.
            DYRouter.getInstance().navigation(IModuleUserCenterProvider::class.java)?.run { openSettings(context) }
            return
        }
        intent.setClass(context, PublishActivity::class.java)
        // With a non-Activity context the intent is retargeted but never started.
        if (context is Activity) {
            ActivityLauncher.forActivity(context).startForResult(intent, 0, object : ActivityLauncher.Callback {
                // Push registration runs whenever the activity returns, whatever data it carries.
                override fun onActivityResult(requestCode: Int, data: Intent?) {
                    DYRouter.getInstance().navigation(IPushProvider::class.java)?.apply {
                        registerPush(context)
                    }
                }
            })
        }
    }

    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }
}
