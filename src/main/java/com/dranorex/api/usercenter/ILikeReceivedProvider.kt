/*
 * Router provider with one method opening the received likes and favorites screen.
 */
package com.dranorex.api.usercenter

import android.content.Context
import com.evmeto.lib.dyrouter.api.IDYProvider

interface ILikeReceivedProvider : IDYProvider {

    /**
     * 点赞收藏
     */
    fun openLikeReceived(context: Context)

}
