/*
 * PushManager registers this activity with the Getui SDK. On creation it stores the pkg extra
 * through PushKeepLiveManager, or an empty string when the extra is absent, and then passes itself
 * to GTServiceManager.onActivityCreate.
 */
package cn.dalroro.module.push

import android.app.Activity
import android.os.Bundle
import com.evmeto.lib.huskar.base.PatchRedirect
import com.igexin.sdk.GTServiceManager

class PushKeepLiveActivity : Activity() {

    companion object {
        var patchRedirect: PatchRedirect? = null

        const val INTENT_KEY_PKG = "pkg"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pkg = intent?.extras?.getString(INTENT_KEY_PKG) ?: ""
        PushKeepLiveManager.setPkg(pkg)
        GTServiceManager.getInstance().onActivityCreate(this)
    }
}
