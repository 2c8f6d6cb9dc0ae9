/*
 * Router provider with one method opening the browsing history screen.
 */
package com.dranorex.api.usercenter

import android.content.Context
import com.evmeto.lib.dyrouter.api.IDYProvider

interface IHistoryProvider : IDYProvider {

    /**
     * 浏览记录
     */
    fun openHistory(context: Context)

}
