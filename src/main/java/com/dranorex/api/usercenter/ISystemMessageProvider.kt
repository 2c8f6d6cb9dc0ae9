/*
 * Router provider with one method opening the system message screen from a Context.
 */
package com.dranorex.api.usercenter

import android.content.Context
import com.evmeto.lib.dyrouter.api.IDYProvider

interface ISystemMessageProvider : IDYProvider {

    /**
     * 系统消息
     */
    fun openSystemMessage(context: Context)

}
