/*
 * Hosts a Flutter screen for account binding and adds two hooks to its lifecycle: activity results
 * are also passed to the Umeng share API, and the shared BindUnionManager is released when the
 * activity is destroyed. Each override first hands its arguments to PatchProxy.proxy with the
 * companion's patchRedirect and returns early when the result's isSupport is set.
 */
package com.evmeto.tribe.module.usercenter.activity

import android.content.Intent
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.sdk.user.bind.bindUnion.BindUnionManager
import com.dranorex.sdk.flutter.activity.CustomFlutterActivity
import com.umeng.socialize.UMShareAPI

class FlutterAccountBindActivity : CustomFlutterActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(requestCode, resultCode, data), this, patchRedirect, false, 3122, arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE, Intent::class.java), Void.TYPE).isSupport) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after super so the Flutter side sees the result first, then Umeng gets the same
        // request and result codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 3123, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupport) {
            return
        }
        super.onDestroy()
        // Releases the manager obtained for this context only after super.onDestroy has finished
        // tearing down the Flutter view.
        BindUnionManager.getInstance(this).release()
    }

    companion object {

        @JvmField
        var patchRedirect: PatchRedirect? = null
    }
}
