/*
 * Router provider contract whose single method opens publishing from a context, given an Intent.
 */
package cn.dalroro.university.publish.provider

import android.content.Context
import android.content.Intent
import com.evmeto.lib.dyrouter.api.IDYProvider

interface IPublishProvider : IDYProvider {
    fun openPublish(context: Context, intent: Intent)
}
