/*
 * Shows a paged image banner of resource items for the logged-in user's university, and hides
 * itself otherwise. Construction inflates the layout, sizes the banner, hides the view and starts
 * a load. loadResources asks the routed IResourceProvider for the university's resources, and its
 * callback passes the list under key "4" to showBanner, which makes the view visible only when
 * that list has items. A user-state listener, registered only while attached to a window, reloads
 * on login and hides on logout. Each page is a BannerHolder that loads one item's image and opens
 * that item through the provider when clicked.
 */
package cn.dalroro.university.message.center.resource

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.image.view.DYImageView
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.DYWindowUtils
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.sdk.user.UserKit
import com.evmeto.sdk.user.callback.DefaultUserStateInterface
import com.evmeto.tribe.lib.util.OssImageUtils
import com.evmeto.tribe.module.usercenter.R
import com.dranorex.api.group.UniversityDataUtils
import com.dranorex.api.home.IResourceProvider
import com.dranorex.api.home.ResourceCallback
import com.dranorex.api.home.ResourceItem
import tv.douyu.lib.ui.loopbannner.CBPageAdapter
import tv.douyu.lib.ui.loopbannner.CBViewHolderCreator
import tv.douyu.lib.ui.loopbannner.ConvenientBanner

/**
 * 推荐机构活动
 */
class RecommendActivityView : ConstraintLayout {

    private var rootView: View? = null
    /**
     * Null only until initView finds it; every later use goes through ?., so an absent view id
     * makes those calls do nothing.
     */
    private var banner: ConvenientBanner<ResourceItem>? = null

    /**
     * Held in a field so the same instance is passed to both add and remove in the attach and
     * detach callbacks.
     */
    private val userStateListener: DefaultUserStateInterface = object : DefaultUserStateInterface() {
        override fun onLoginSuccess() {
            loadResources()
        }

        /**
         * 登出
         */
        override fun onLogout() {
            visibility = View.GONE
        }
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * 更新广告位大小，按照item高度 = 列表宽度 * 85 / 343来设置
     */
    private fun updateBannerLayout() {
        // Width is the screen width minus 32dp; on a 1080px screen with 32dp = 96px, width is 984
        // and height is 984 * 85 / 343 = 243 after integer division.
        val width = (DYWindowUtils.getScreenWidth() - DYDensityUtils.dp2px(32f))
        val height = width * 85 / 343
        val params = LinearLayout.LayoutParams(width, height)
        banner?.layoutParams = params
        banner?.setCanLoop(false)
        banner?.setScrollDuration(1000)
    }

    private fun initView(context: Context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.recommend_activity_view, this, true)
        banner = findViewById<ConvenientBanner<ResourceItem>>(R.id.recommend_banner)
        updateBannerLayout()
        // Stays hidden until showBanner gets a non-empty list, so an empty or unanswered load
        // shows nothing.
        visibility = View.GONE
        loadResources()
    }

    private fun showBanner(list: List<ResourceItem>?) {
        // Returns before touching visibility, so the view keeps whatever state it already had.
        if (list == null || list.isEmpty()) {
            return
        }
        visibility = View.VISIBLE
        banner?.setPages(CBViewHolderCreator<ResourceItem> { BannerHolder() }, list)
        banner?.startTurning(3000)
    }


    /**
     * createView runs before UpdateUI for each page; dyImageView is lateinit, so UpdateUI would
     * throw if it ran first.
     */
    class BannerHolder : CBPageAdapter.Holder<ResourceItem> {

        lateinit var dyImageView: DYImageView

        override fun createView(context: Context?): View {
            dyImageView = DYImageView(context)
            dyImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            dyImageView.setPlaceholderImage(context?.getDrawable(R.drawable.default_place_holder))
            return dyImageView
        }


        override fun UpdateUI(context: Context?, position: Int, item: ResourceItem?) {
            DYImageLoader.getInstance().loadImageInto(context, dyImageView, OssImageUtils.buildImageUrl(item?.imgUrl, "", OssImageUtils.ImageScale.BIG))
            // The listener is replaced on every bind, so a reused page opens its current item; the
            // provider is looked up at click time, and the click does nothing if context, item or
            // provider is null.
            dyImageView.setOnClickListener {
                val provider = DYRouter.getInstance().navigation(IResourceProvider::class.java)
                context?.apply {
                    item?.apply {
                        provider?.apply {
                            provider.showResourceItem(context, item)
                        }
                    }
                }
            }
        }

    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing the listener in onDetachedFromWindow keeps UserKit from calling into a view
        // that is off screen.
        UserKit.addUserStateListener(userStateListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        UserKit.removeUserStateListener(userStateListener)
    }

    fun loadResources() {
        // Logged out hides the view; logged in with an empty yid requests nothing and leaves
        // visibility unchanged.
        if (UserInfoManager.getInstance().isLoggedIn) {
            val yid = UniversityDataUtils.getUniversityInfo()?.yid
            if (!TextUtils.isEmpty(yid)) {
                val provider = DYRouter.getInstance().navigation(IResourceProvider::class.java)
                provider?.loadResources(yid!!, object : ResourceCallback {
                    override fun onResourcesLoaded(map: Map<String, List<ResourceItem>>?) {
                        map?.apply {
                            // An absent key yields null, which showBanner ignores.
                            showBanner(this["4"])
                        }
                    }
                })
            }
        } else {
            visibility = View.GONE
        }
    }
}
