/*
 * Router-registered IGuidePageProvider whose openGuidePage starts GuidePageActivity with an
 * explicit intent from the given context.
 */
package cn.dalroro.guide.page

import android.content.Context
import android.content.Intent

import com.evmeto.lib.dyrouter.annotation.Route
import com.evmeto.lib.huskar.base.PatchRedirect
import com.dranorex.api.launch.api.IGuidePageProvider

@Route
class GuidePageProvider : IGuidePageProvider {

    companion object {
        @JvmStatic
        var patchRedirect: PatchRedirect? = null
    }

    override fun openGuidePage(context: Context) {
        context.startActivity(Intent(context, GuidePageActivity::class.java))
    }

}
