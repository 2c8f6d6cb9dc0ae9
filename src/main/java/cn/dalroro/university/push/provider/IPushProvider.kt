/*
 * Router provider contract that groups push setup and teardown, permission requests, alias
 * assignment and clearing of shown notifications behind one interface.
 */
package cn.dalroro.university.push.provider

import android.content.Context
import com.evmeto.lib.dyrouter.api.IDYProvider

interface IPushProvider : IDYProvider {
    fun initPush(context: Context)

    fun registerPush(context: Context)

    fun unregisterPush(context: Context)

    fun clearNotifications(context: Context)

    fun requestPermission()

    fun setAlias(alias: String, isComment: Boolean)

    fun stopPush()
}
