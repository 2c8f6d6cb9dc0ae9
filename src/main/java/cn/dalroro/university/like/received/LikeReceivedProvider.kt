/*
 * Router-registered implementation of ILikeReceivedProvider that starts LikeReceivedActivity from
 * the caller's context.
 */
package cn.dalroro.university.like.received

import android.content.Context
import android.content.Intent
import com.evmeto.lib.dyrouter.annotation.Route
import com.dranorex.api.usercenter.ILikeReceivedProvider

@Route
class LikeReceivedProvider : ILikeReceivedProvider {
    override fun openLikeReceived(context: Context) {
        context.startActivity(Intent(context, LikeReceivedActivity::class.java))
    }
}
