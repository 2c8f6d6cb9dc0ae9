/*
 * Opens the browsing history screen only for a logged-in user. Otherwise it asks the router for
 * the user-center provider and opens its settings screen instead.
 */
package cn.dalroro.usercenter.history

import android.content.Context
import android.content.Intent

import com.evmeto.lib.dyrouter.annotation.Route
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.sdk.user.UserInfoManager
import com.dranorex.api.usercenter.IHistoryProvider
import com.dranorex.api.usercenter.IModuleUserCenterProvider

@Route
class HistoryProvider : IHistoryProvider {

    override fun openHistory(context: Context) {
        if (!UserInfoManager.getInstance().isLoggedIn) {
            // The ?. call skips opening settings when the router returns no provider; in either
            // case HistoryActivity is not started.
            DYRouter.getInstance().navigation(IModuleUserCenterProvider::class.java)?.openSettings(context)
            return
        }
        val intent = Intent(context, HistoryActivity::class.java)
        context.startActivity(intent)
    }
}
