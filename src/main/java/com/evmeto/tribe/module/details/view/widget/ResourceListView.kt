/*
 * Shows a non-looping, auto-turning image banner of resource items for the current university,
 * sized from the screen width. Construction inflates the layout and sizes the banner.
 * loadResources then hides the view and asks the IResourceProvider obtained through DYRouter for
 * resources by the university's yid. It hands the list stored under key "2" to displayResources,
 * which binds it through bindBanner and shows the view again. Each page is a BannerHolder whose
 * image opens its item through the same provider, and every method first consults PatchProxy,
 * skipping its own body when isSupport is set.
 */
package com.evmeto.tribe.module.details.view.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.DYWindowUtils
import com.evmeto.tribe.lib.util.OssImageUtils
import com.dranorex.api.group.UniversityDataUtils
import com.dranorex.api.home.IResourceProvider
import com.dranorex.api.home.ResourceCallback
import com.dranorex.api.home.ResourceItem
import com.dranorex.module.group.R
import tv.douyu.lib.ui.loopbannner.CBPageAdapter
import tv.douyu.lib.ui.loopbannner.CBViewHolderCreator
import tv.douyu.lib.ui.loopbannner.ConvenientBanner

class ResourceListView : ConstraintLayout {
    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null

        @JvmStatic
        fun displayResources(self: ResourceListView, data: List<ResourceItem>?) {
            if (PatchProxy.proxy(arrayOf<Any?>(self, data), null, patchRedirect, true, 4445,
                    arrayOf<Class<*>>(ResourceListView::class.java, List::class.java), Void.TYPE).isSupport) {
                return
            }
            self.bindBanner(data)
        }
    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    /**
     * With attachToRoot true, inflate returns this view itself rather than the layout's own root.
     */
    lateinit var contentView: View

    /**
     * Set in initViews; if the lookup finds nothing it stays null and every ?. call on it is
     * skipped.
     */
    var resourceBanner: ConvenientBanner<ResourceItem>? = null

    private fun configureBannerSize() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 4443, arrayOf<Class<*>>(), Void.TYPE).isSupport) {
            return
        }
        // Screen width minus 32dp of margins, at a 343:41 aspect ratio
        val width = DYWindowUtils.getScreenWidth() - DYDensityUtils.dp2px(32f)
        // With a 1000 px width the height is 1000 * 41 / 343 = 119 px, because integer division
        // drops the remainder; multiplying before dividing keeps that precision.
        val height = width * 41 / 343
        val layoutParams = ConstraintLayout.LayoutParams(width, height)
        resourceBanner?.layoutParams = layoutParams
        // Looping is off and auto-turning starts later in bindBanner; 1000 sets the page
        // transition's scroll duration.
        resourceBanner?.setCanLoop(false)
        resourceBanner?.setScrollDuration(1000)
    }

    private fun initViews(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, patchRedirect, false, 4441, arrayOf<Class<*>>(Context::class.java), Void.TYPE).isSupport) {
            return
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.detail_activity_view, this, true)
        resourceBanner = findViewById(R.id.resource_list_flipper)
        configureBannerSize()
    }

    private fun bindBanner(data: List<ResourceItem>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, patchRedirect, false, 4444, arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupport) {
            return
        }
        // Null or empty data returns before visibility changes, so a view hidden by loadResources
        // stays GONE and no pages are set.
        if (data.isNullOrEmpty()) {
            return
        }
        visibility = View.VISIBLE
        resourceBanner?.setPages(CBViewHolderCreator {
            return@CBViewHolderCreator BannerHolder()
        }, data)
        // Turning starts only once pages exist; 3000 is the interval between automatic turns.
        resourceBanner?.startTurning(3000)
    }

    fun loadResources() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 4442, arrayOf<Class<*>>(), Void.TYPE).isSupport) {
            return
        }
        // Hidden first so it reappears only when bindBanner gets a non-empty list; a missing
        // university, empty yid, missing provider or null result leaves it hidden.
        visibility = View.GONE
        val university = UniversityDataUtils.getUniversityInfo()
        val yid = university?.yid
        // isEmpty covers a null university as well as a null or empty yid, which is why yid!!
        // below cannot throw.
        if (TextUtils.isEmpty(yid)) {
            return
        }
        DYRouter.getInstance().navigation(IResourceProvider::class.java)?.loadResources(yid!!,
                object : ResourceCallback {
                    override fun onResourcesLoaded(data: Map<String, List<ResourceItem>>?) {
                        if (PatchProxy.proxy(arrayOf<Any?>(data), this, patchRedirect, false, 4434, arrayOf<Class<*>>(Map::class.java), Void.TYPE).isSupport) {
                            return
                        }
                        // Only the list under key "2" is shown; other entries are ignored, and a
                        // missing key passes null, which bindBanner drops.
                        data?.let { map ->
                            displayResources(self = this@ResourceListView, data = map["2"])
                        }
                    }
                })
    }

    var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 4447, arrayOf<Class<*>>(), Void.TYPE).isSupport) {
            return
        }
        viewCache?.clear()
    }

    override fun getViewById(id: Int): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(id), this, patchRedirect, false, 4446, arrayOf<Class<*>>(Int::class.java), View::class.java)
        if (result.isSupport) {
            return result.result as View?
        }
        val cached = viewCache ?: HashMap<Int, View?>().let {
            this.viewCache = it
            return@let it
        }
        // A cached null counts as a miss because of ?:, so an id that is not found is searched for
        // again and re-stored on every call.
        return cached[id] ?: let {
            val view: View? = findViewById(id)
            cached[id] = view
            view
        }
    }

    /**
     * Builds one banner page as a DYImageView sized like the banner, then binds an item's image
     * and tap action to it.
     */
    class BannerHolder : CBPageAdapter.Holder<ResourceItem> {
        companion object {
            @JvmField
            var patchRedirect: PatchRedirect? = null
        }

        lateinit var dyImageView: DYImageView

        override fun createView(context: Context?): View {
            val result = PatchProxy.proxy(arrayOf<Any?>(context), this, patchRedirect, false, 4878, arrayOf<Class<*>>(Context::class.java), View::class.java)
            if (result.isSupport) {
                return result.result as View
            }
            dyImageView = DYImageView(context)
            // Same width and 343:41 height as configureBannerSize, so each page fills the banner.
            val width = DYWindowUtils.getScreenWidth() - DYDensityUtils.dp2px(32f)
            val height = width * 41 / 343
            val layoutParams = ConstraintLayout.LayoutParams(width, height)
            dyImageView.layoutParams = layoutParams
            dyImageView.setPlaceholderImage(context?.getDrawable(R.drawable.default_place_holder))
            return dyImageView
        }

        override fun UpdateUI(context: Context?, position: Int, item: ResourceItem?) {
            if (PatchProxy.proxy(arrayOf<Any?>(context, position, item), this, patchRedirect, false, 4877, arrayOf<Class<*>>(Context::class.java, Int::class.java, Any::class.java), Void.TYPE).isSupport) {
                return
            }
            bindItem(context, position, item)
        }

        /**
         * dyImageView is lateinit and assigned in createView(), so createView() must run on this holder first.
         * Otherwise an exception is thrown.
         */
        fun bindItem(context: Context?, position: Int, item: ResourceItem?) {
            if (PatchProxy.proxy(arrayOf<Any?>(context, position, item), this, patchRedirect, false, 4876, arrayOf<Class<*>>(Context::class.java, Int::class.java, ResourceItem::class.java), Void.TYPE).isSupport) {
                return
            }
            val loader = DYImageLoader.getInstance()
            loader.loadImageInto(context,
                    dyImageView,
                    OssImageUtils.buildImageUrl(item?.imgUrl, "", OssImageUtils.ImageScale.BIG))
            // The listener is replaced on each bind, so a reused holder opens its current item;
            // the provider is looked up at tap time, and a tap does nothing if the provider, the
            // context or the item is null.
            dyImageView.setOnClickListener {
                if (PatchProxy.proxy(arrayOf<Any?>(it), this, patchRedirect, false, 4575, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupport) {
                    return@setOnClickListener
                }
                val provider = DYRouter.getInstance().navigation(IResourceProvider::class.java)
                context?.let {
                    item?.let { resourceItem ->
                        provider?.showResourceItem(it, resourceItem)
                    }
                }
            }
        }
    }
}
