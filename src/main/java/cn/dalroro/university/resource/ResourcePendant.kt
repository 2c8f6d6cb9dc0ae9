/*
 * Shows a position's resource items as an auto-turning image banner and keeps it hidden for the
 * rest of the day once the user closes it. loadResources hides the view, stores the position and
 * asks ResourceManager for items grouped by position. Its callback passes that position's list to
 * setData, which reads the last close time from DYKV before showing the banner. The close button
 * writes the current time under the same per-position key, and each BannerHolder page opens its
 * item through the IResourceProvider that DYRouter returns. loadResources must run first, because
 * getKey reads mPosition.
 */
package cn.dalroro.university.resource

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.lib.utils.DYKV
import com.evmeto.module.home.R
import com.evmeto.tribe.lib.util.OssImageUtils
import com.evmeto.tribe.lib.util.TribeUtil
import com.dranorex.api.group.UniversityDataUtils
import com.dranorex.api.home.IResourceProvider
import com.dranorex.api.home.ResourceCallback
import com.dranorex.api.home.ResourceItem
import tv.douyu.lib.ui.loopbannner.CBPageAdapter
import tv.douyu.lib.ui.loopbannner.CBViewHolderCreator
import tv.douyu.lib.ui.loopbannner.ConvenientBanner
import tv.douyu.lib.ui.utils.DensityUtils

class ResourcePendant(context: Context?) : RelativeLayout(context), View.OnClickListener {

    /**
     * Inflating with attachToRoot true returns the root, so this holds the pendant itself rather
     * than a child view.
     */
    private var rootView: View? = null
    /**
     * Set only in loadResources; reading it earlier through getKey throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPosition: String
    private var banner: ConvenientBanner<ResourceItem>? = null
    private var closeButton: ImageView? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_resource_pedant, this, true)
        banner = rootView?.findViewById(R.id.resource_list_view_flipper)
        configureBanner()

        closeButton = rootView?.findViewById(R.id.resource_close)
        closeButton?.setOnClickListener(this)
    }

    /**
     * Looping is off, and each page change animates over 1000 ms.
     */
    private fun configureBanner() {
        banner?.setCanLoop(false)
        banner?.setScrollDuration(1000)
    }

    // Stores when the pendant for this position was last closed
    private fun getKey(): String {
        // For example, position "home" gives the key "last_show_dayhome", so closing one
        // position's pendant leaves the others alone.
        return "last_show_day" + mPosition
    }

    private fun setData(list: List<ResourceItem>) {
        // Stay hidden if the user closed the pendant earlier the same day
        val lastShow = DYKV.getDefault().getLong(getKey(), 0)
        if (TribeUtil.isSameDay(lastShow, System.currentTimeMillis())) {
            return
        }
        // This is the only place the pendant becomes visible.
        visibility = View.VISIBLE
        // The creator lambda builds a fresh BannerHolder for each page of the list.
        banner?.setPages(CBViewHolderCreator { BannerHolder() }, list)
        // Pages advance every 3000 ms.
        banner?.startTurning(3000)
    }

    fun loadResources(position: String) {
        // Hidden at the start of every load, so it stays hidden unless this load's data gets past
        // setData.
        visibility = View.GONE
        mPosition = position
        // Without a university yid no request is made and the pendant stays hidden.
        val yid = UniversityDataUtils.getUniversityInfo()?.yid
        if (yid != null) {
            ResourceManager.loadResourceList(yid, object : ResourceCallback {
                override fun onResourcesLoaded(groupedResourceItems: Map<String, List<ResourceItem>>?) {
                    // Uses the captured position argument; a null map or a missing or empty group
                    // leaves the pendant hidden.
                    val list = groupedResourceItems?.get(position)
                    if (!list.isNullOrEmpty()) {
                        setData(list)
                    }
                }
            })
        }
    }

    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }

    /**
     * createView must run before UpdateUI, because dyImageView is lateinit and is only assigned
     * there.
     */
    class BannerHolder : CBPageAdapter.Holder<ResourceItem> {
        companion object {
            @JvmField
            var patchRedirect: PatchRedirect? = null
        }

        private lateinit var dyImageView: DYImageView

        override fun createView(context: Context?): View {
            dyImageView = DYImageView(context)
            // Converts 77×82 dp to pixels; at a density of 3.0 that is 231×246 px.
            val width = DensityUtils.dipToPx(context, 77F)
            val height = DensityUtils.dipToPx(context, 82F)
            dyImageView.setLayoutParams(ConstraintLayout.LayoutParams(width, height))
            dyImageView.setPlaceholderImage(context?.getDrawable(R.drawable.default_place_holder))
            return dyImageView
        }

        /**
         * Runs again whenever a page is bound, so the click listener is replaced and always opens
         * the item currently shown.
         */
        override fun UpdateUI(context: Context?, position: Int, item: ResourceItem?) {
            DYImageLoader.getInstance().loadImageInto(
                context,
                dyImageView,
                OssImageUtils.buildImageUrl(item?.imgUrl, "", OssImageUtils.ImageScale.BIG)
            )

            dyImageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The provider is looked up on each click; if the provider, context or item is
                    // null, the click does nothing.
                    val provider: IResourceProvider? =
                        DYRouter.getInstance().navigation(IResourceProvider::class.java)
                    if (context != null) {
                        if (item != null) {
                            provider?.showResourceItem(context, item)
                        }
                    }
                }
            })
        }
    }

    /**
     * After a close, setData for the same position returns early for as long as
     * TribeUtil.isSameDay matches the stored time.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (v.id == R.id.resource_close) {
                visibility = View.GONE
                DYKV.getDefault().putLong(getKey(), System.currentTimeMillis())
            }
        }
    }
}
