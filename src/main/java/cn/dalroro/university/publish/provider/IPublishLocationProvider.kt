/*
 * Router provider contract for opening a location picker from an Activity.
 */
package cn.dalroro.university.publish.provider

import android.app.Activity
import com.evmeto.lib.dyrouter.api.IDYProvider

interface IPublishLocationProvider : IDYProvider {
    fun openLocationPicker(context: Activity)
}
