/*
 * Router-registered ISystemMessageProvider whose openSystemMessage starts SystemMessageActivity
 * from the caller's context with an explicit intent.
 */
package cn.dalroro.university.system.message

import android.content.Context
import android.content.Intent
import com.evmeto.lib.dyrouter.annotation.Route
import com.dranorex.api.usercenter.ISystemMessageProvider

@Route
class SystemMessageProvider : ISystemMessageProvider {

    override fun openSystemMessage(context: Context) {
        context.startActivity(Intent(context, SystemMessageActivity::class.java))
    }
}
