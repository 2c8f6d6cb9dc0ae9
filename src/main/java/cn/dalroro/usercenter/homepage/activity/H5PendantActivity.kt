/*
 * A web page activity that floats a pendant view over the page, near the bottom-right corner.
 * onCreate adds an empty wrap-content FrameLayout as extra content. Each time onPageLoaded2 fires,
 * refreshPendant swaps in a fresh resource view from the router's resource provider. The companion
 * packs the page options into intent extras and starts the activity, falling back to the
 * application context.
 */
package cn.dalroro.usercenter.homepage.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout

import com.evmeto.lib.base.DYEnvConfig
import com.evmeto.lib.dyrouter.api.DYRouter
import com.dranorex.api.home.IResourceProvider

import tv.douyu.lib.ui.utils.DensityUtils
import tv.douyu.misc.util.WebPageType
import tv.douyu.view.activity.webview.H5WebActivity

class H5PendantActivity : H5WebActivity() {
    /**
     * Null until onCreate runs. Until then, the ?. calls in refreshPendant skip the view changes.
     */
    private var container: FrameLayout? = null

    override fun onPageLoaded2() {
        super.onPageLoaded2()
        refreshPendant()
    }

    // Replaces the pendant shown over the page with the resource view for slot "6"
    private fun refreshPendant() {
        val resourceProvider = DYRouter.getInstance().navigation(IResourceProvider::class.java)

        val pendantView = resourceProvider.createResourceView(this, "6")
        // Clearing first means repeated page loads replace the pendant rather than stacking
        // copies.
        container?.removeAllViews()
        container?.addView(pendantView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        container = FrameLayout(this)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Anchors the pendant 8dp from the right edge and 75dp above the bottom, each converted to
        // pixels for the screen density.
        params.gravity = Gravity.BOTTOM or Gravity.RIGHT
        params.rightMargin = DensityUtils.dipToPx(this, 8f)
        params.bottomMargin = DensityUtils.dipToPx(this, 75f)

        // addContentView layers the container over the existing layout instead of replacing it.
        addContentView(container, params)
    }

    companion object {

        /**
         * Uses an empty title, no page type, title colour -1 and sharing off; autoTitle, goback,
         * jumpActivity and reloadOnLogin are all true.
         */
        fun start(context: Context?, url: String?) {
            launch(context, "", url, null, true, -1, true, true, true, false)
        }

        fun launch(context: Context?, title: String?, url: String?, type: WebPageType?, autoTitle: Boolean, titleColor: Int, goback: Boolean, jumpActivity: Boolean, reloadOnLogin: Boolean, isSupportShare: Boolean) {
            // A null context falls back to the application for building the intent.
            val i = Intent(context ?: DYEnvConfig.application, H5PendantActivity::class.java)
            i.putExtra("url", url)
            i.putExtra("title", title)
            i.putExtra("type", type)
            i.putExtra("title_color", titleColor)
            i.putExtra("auto_title", autoTitle)
            i.putExtra("goback", goback)
            i.putExtra("jump_activity", jumpActivity)
            i.putExtra("reloadOnLogin", reloadOnLogin)
            i.putExtra("isSupportShare", isSupportShare)
            // Null is also not an Activity, so the application path always gets
            // FLAG_ACTIVITY_NEW_TASK, which Android needs when starting an activity from a
            // non-Activity context.
            if (context !is Activity) {
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            if (context == null) {
                DYEnvConfig.application.startActivity(i)
            } else {
                context.startActivity(i)
            }
        }
    }
}
