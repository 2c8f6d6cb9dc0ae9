/*
 * Registered under the init key push_init through the AppInit annotation. Its init passes the
 * Application to PushManager.init, which ignores repeat calls.
 */
package cn.dalroro.module.push

import android.app.Application
import com.evmeto.init.common.app.AppInit
import com.evmeto.init.common.app.IAppInit
import com.evmeto.lib.huskar.base.PatchRedirect

@AppInit(initKey = "push_init")
class PushInit : IAppInit {

    companion object {
        var patchRedirect2: PatchRedirect? = null
    }

    override fun init(application: Application?) {
        PushManager.init(application)
    }
}
