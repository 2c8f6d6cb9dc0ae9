/*
 * Router-registered location picker provider that starts LocationActivity for a result with
 * REQUEST_CODE_LOCATION. The outcome therefore comes back to the calling Activity's
 * onActivityResult under that request code.
 */
package cn.dalroro.university.publish.location

import android.app.Activity
import android.content.Intent
import cn.dalroro.university.publish.provider.IPublishLocationProvider
import cn.dalroro.university.publish.provider.REQUEST_CODE_LOCATION
import com.evmeto.lib.dyrouter.annotation.Route

@Route
class PublishLocationProvider : IPublishLocationProvider {

    override fun openLocationPicker(context: Activity) {
        context.startActivityForResult(Intent(context, LocationActivity::class.java), REQUEST_CODE_LOCATION)
    }
}
