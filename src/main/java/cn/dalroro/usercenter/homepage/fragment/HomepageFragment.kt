/*
 * Shows a user's home page: a collapsing header with user info above a tabbed pager of post lists,
 * with pull-to-refresh and a title bar that reacts to scrolling. onCreateView reads uid and
 * isMinePage from the arguments and registers observers that live beyond the view, and
 * onContentCreated binds the views and runs the setup methods. The presenter's loadHomePage result
 * comes back through showHomePageInfo, which fills the header, title and tab counts, while child
 * PostListFragments push their own counts through onCountChanged. The click, page and visibility
 * handlers all read currentIndex, uid and the login state from UserInfoManager to pick the labels
 * passed to HomePageDot, and the pager is rebuilt whenever the login-status value becomes 0 or 1.
 */
package cn.dalroro.usercenter.homepage.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cn.dalroro.university.lib.launch.LaunchEventModel
import cn.dalroro.university.lib.launch.LaunchStoreOwner
import cn.dalroro.usercenter.homepage.activity.PersonalHomePageActivity
import cn.dalroro.usercenter.homepage.adapter.HomepagePagerAdapter
import cn.dalroro.usercenter.homepage.bean.HomePageInfo
import cn.dalroro.usercenter.homepage.dot.HomePageDot
import cn.dalroro.usercenter.homepage.mvp.HomepagePresenter
import cn.dalroro.usercenter.homepage.mvp.IFragmentRefresh
import cn.dalroro.usercenter.homepage.mvp.IHomepageContract
import cn.dalroro.usercenter.homepage.view.UserInfoHeaderView
import com.dalroro.tribe.actionSheet.CommonActionSheet
import com.dalroro.tribe.actionSheet.ItemClickListener
import com.dalroro.tribe.view.TitleBar
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.utils.DYDensityUtils
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.lib.gartania.CircleLoadingHeader
import com.evmeto.module.base.mvp.MvpFragment
import com.evmeto.module.base.viewpager.CustomerViewPager
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.callback.APISubscriber
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.sdk.user.viewmodel.LoginEvent
import com.evmeto.sdk.user.viewmodel.LoginStoreOwner
import com.evmeto.tribe.module.usercenter.R
import com.evmeto.tribe.module.usercenter.model.MoreItemClickModel
import com.evmeto.tribe.module.usercenter.model.MoreItemOwner
import com.google.android.material.appbar.AppBarLayout
import com.orhanobut.logger.MasterLog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.dranorex.api.group.net.UpOwnerApi
import com.dranorex.api.usercenter.IModuleUserCenterProvider
import com.dranorex.api.usercenter.IUserAuthorityProvider
import com.dranorex.module.group.upowner.view.utils.StatusBarUtil

/**
 * Acts as the MVP view for HomepagePresenter, as the click listener for the title bar icons and
 * header background, and as the count listener of both PostListFragments.
 */
class HomepageFragment : MvpFragment<IHomepageContract.IView, IHomepageContract.IPresenter>(),
    IHomepageContract.IView, View.OnClickListener, PostListFragment.OnListCountChangeListener {

    companion object {
        const val IS_PUBLISH_KEY = "isPublish"
        /**
         * The bundle should carry "uid" and PersonalHomePageActivity.EXTRA_IS_MINE_PAGE, which
         * onCreateView reads; when the flag is absent the page counts as the user's own.
         */
        fun newInstance(args: Bundle): HomepageFragment {
            val fragment = HomepageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @JvmField
    var tabLayout: SlidingTabLayout? = null

    @JvmField
    var viewPager: CustomerViewPager? = null
    /**
     * Replaced with a new adapter on every setupViewPager call, so the refresh listener always
     * walks the current set of child fragments.
     */
    var pagerAdapter: HomepagePagerAdapter? = null

    @JvmField
    var titleBar: TitleBar? = null
    var toolBar: Toolbar? = null

    @JvmField
    var appBarLayout: AppBarLayout? = null

    @JvmField
    var headerView: UserInfoHeaderView? = null

    @JvmField
    var headerBg: ImageView? = null
    var refreshLayout: SmartRefreshLayout? = null
    /**
     * Last info passed to showHomePageInfo, possibly null; the report action reads its nickname.
     */
    private var homePageInfo: HomePageInfo? = null
    private var publishFragment: PostListFragment? = null
    private var likeFragment: PostListFragment? = null
    /**
     * Created lazily by findCachedView and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * On the user's own page, afterViewCreated overwrites this with the signed-in uid, or "0" when
     * nobody is signed in.
     */
    var uid: String? = null
    var isMinePage = true
    /**
     * Kept so the previous listener can be removed before setupViewPager adds a new one; without
     * this, every rebuild would stack another listener and report each page change several times.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private var moreItemObserver: Observer<Int>? = null

    //默认两个tab，在setupViewPager时根据是否是自己的主页且已登录进行更改
    private var titles = arrayOf("爆料", "点赞")
    /**
     * Registered with observeForever in onCreateView and removed only in onDestroy, so it can fire
     * while no view exists; every view access below goes through nullable fields. Values 0 and 1
     * both recompute uid and rebuild the pager, and 1 also clears the header and counts by passing
     * null info; any other value is ignored.
     */
    private val loginObserver = object : Observer<Int> {
        override fun onChanged(integer: Int?) {
            if (integer == 0) {
                afterViewCreated()
                setupViewPager()
            } else if (integer == 1) {
                afterViewCreated()
                setupViewPager()
                if (isMinePage) {
                    showHomePageInfo(null)
                }
            }
        }
    }

    override fun getPageName(): String? {
        return HomepageFragment::class.simpleName
    }

    /**
     * The label is "my" only when uid points at the current user (or is null or "0") and someone
     * is signed in; in every other case it is "other".
     */
    override fun notifyVisible() {
        super.notifyVisible()
        val denyAccess = if (
            uid == UserInfoManager.getInstance()
                .uid || uid == null || uid == "0"
        ) {
            if (!UserInfoManager.getInstance().isLoggedIn)
                "other"
            else
                "my"
        } else {
            "other"
        }
        HomePageDot.reportExposeMy(
            uid,
            denyAccess,
            "pub"
        )
        // Child lists refresh themselves only on the user's own page.
        if (isMinePage) {
            publishFragment?.refreshIfVisible()
            likeFragment?.refreshIfVisible()
        }
    }

    /**
     * The setup calls read uid and isMinePage, which onCreateView sets from the arguments before
     * it hands off to createView.
     */
    override fun onContentCreated() {
        super.onContentCreated()

        StatusBarUtil.setTranslucent(activity)
        titleBar =
            rootView.findViewById(R.id.title_bar)
        toolBar =
            rootView.findViewById(R.id.tool_bar)
        headerView =
            rootView.findViewById(R.id.headerView)
        viewPager =
            rootView.findViewById(R.id.view_pager)
        tabLayout =
            rootView.findViewById(R.id.sliding_tab_layout)
        appBarLayout =
            rootView.findViewById(R.id.app_bar_layout)
        headerBg =
            rootView.findViewById(R.id.header_bg)
        refreshLayout =
            rootView.findViewById(R.id.refreshLayout)
        // The edit click only records which tab is current: index 0 maps to "pub", 1 to "like",
        // and anything else to "collect".
        headerView?.setOnEditClickListener(View.OnClickListener {
            HomePageDot.reportClickEdit(
                if (currentIndex == 0) "pub" else if (currentIndex == 1) "like" else "collect"
            )
        })
        tabLayout?.setIndicatorColors(
            *intArrayOf(
                Color.parseColor("#5EDBFC"),
                Color.parseColor("#E693E1")
            )
        )
        // setupTitleBar must run after the views are bound, because it chooses click handlers from
        // isMinePage and then calls updateTitleBar.
        setupAppBar()
        setupTitleBar()
        setupViewPager()
        setupRefreshLayout()
    }

    /**
     * Null info gives an empty title and zero counts, which leaves each tab with its bare title.
     * The third count is only written when the collect tab exists.
     */
    override fun showHomePageInfo(info: HomePageInfo?) {
        homePageInfo = info
        // This also ends a pull-to-refresh started in setupRefreshLayout.
        refreshLayout?.finishRefresh()
        headerView?.setUserInfo(isMinePage, uid, info)
        if (TextUtils.isEmpty(info?.nickname)) {
            titleBar?.setTitle("")
        } else {
            titleBar?.setTitle(info?.nickname)
        }
        updateTabCount(info?.publishedInfo?.count ?: 0L, 0)
        updateTabCount(info?.upedInfo?.count ?: 0L, 1)
        if (titles.size == 3) {
            updateTabCount(info?.favoriteInfo?.count?.toLong() ?: 0L, 2)
        }
    }

    override fun notifyVisibleAgain() {
        super.notifyVisibleAgain()
        if (isMinePage) {
            publishFragment?.refreshIfVisible()
            likeFragment?.refreshIfVisible()
        }
    }

    /**
     * The header background shares onClick with the title bar icons, where it leads to settings
     * only on an own page with nobody signed in.
     */
    private fun setupAppBar() {
        headerBg?.setOnClickListener(this)
        appBarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // i is the vertical offset, which is 0 when fully expanded and negative as the bar
            // collapses. updateTitleBar runs first, so the text color set a few steps below
            // overrides the one it picks.
            override fun onOffsetChanged(layout: AppBarLayout?, i: Int) {
                val scrollRange = layout?.totalScrollRange
                MasterLog.logDebug("onOffsetChanged verticalOffset=" + i + ",scrollRange=" + scrollRange)
                if (i < -300) {
                    updateTitleBar(true)
                } else {
                    updateTitleBar(false)
                }
                if (scrollRange != null) {
                    // Opacity grows with collapse; for example, with a scrollRange of 600 and i of
                    // -300 the result is |255/600 × -300| = 127, giving a half-opaque white bar.
                    val alpha = Math.abs(255f / scrollRange * i).toInt()
                    titleBar?.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    // The title text stays fully transparent until alpha reaches 254, that is,
                    // until the bar is almost fully collapsed, and then it turns fully opaque.
                    titleBar?.setTitleTextColor(Color.argb(if (alpha >= 254) 255 else 0, 12, 12, 12))
                }
            }
        })
    }

    private fun setupTitleBar() {
        titleBar?.setBackgroundResource(R.color.transparent)
        titleBar?.setLeftIconClick(this)
        // On someone else's page the right icon opens the action sheet through onClick. On the
        // user's own page it records the current tab and then sets the launch event value to 0.
        if (!isMinePage) {
            titleBar?.setRightIconClick(this)
        } else {
            titleBar?.setRightIconClick(View.OnClickListener {
                val denyAccess =
                    if (currentIndex == 0) "pub" else if (currentIndex == 1) "like" else "collect"
                HomePageDot.reportClickMore(
                    uid,
                    if (UserInfoManager.getInstance()
                            .uid == uid
                    )
                        "my"
                    else
                        "other",
                    denyAccess
                )
                ViewModelProvider(LaunchStoreOwner)
                    .get(LaunchEventModel::class.java)
                    .launchEvent
                    .value = 0
            })
        }
        // Clears any click listener on the bar itself, so only the icons respond.
        titleBar?.setOnClickListener(null)
        updateTitleBar(false)
    }

    /**
     * Load-more is turned off, so only the pull-down refresh is used, with a CircleLoadingHeader
     * that is set only when a context is attached.
     */
    private fun setupRefreshLayout() {
        refreshLayout?.setEnableLoadMore(false)
        context?.let { context ->
            val header = CircleLoadingHeader(context)
            refreshLayout?.setRefreshHeader(header)
        }

        // The header data is reloaded only when uid is known. finishRefresh(1000) closes the
        // header after a delay even if the presenter never answers, and each child page that
        // implements IFragmentRefresh reloads as well.
        refreshLayout?.setOnRefreshListener(OnRefreshListener {
            uid?.let { presenter.loadHomePage(it) }
            //刷新子Fragment
            refreshLayout?.finishRefresh(1000)
            pagerAdapter?.fragments?.apply {
                if (this.isNotEmpty()) {
                    this.forEach {
                        if (it is IFragmentRefresh) {
                            it.refresh()
                        }
                    }
                }
            }

        })

        refreshLayout?.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            // Pulling down moves the header background by half the pull distance and scales it
            // around a 190dp base: a pull of 95dp gives (95+190)/190 = 1.5. The title bar fades
            // out as percent goes to 1 and stays hidden past that point.
            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
                headerBg?.translationY = offset / 2f
                val scale =
                    (offset + DYDensityUtils.dp2px(190f)) * 1.0f / DYDensityUtils.dp2px(190f)
                titleBar?.alpha = 1 - percent.coerceAtMost(1f)
                headerBg?.scaleX = scale
                headerBg?.scaleY = scale
            }
        })
    }

    /**
     * Updated only in onPageSelected and starts at 0, so before the first page change every report
     * labels the tab "pub".
     */
    private var currentIndex = 0
    /**
     * Builds a fresh fragment list every time it is called, so it runs again after each
     * login-status change. The first two pages share one PostListFragment type and differ only by
     * the IS_PUBLISH_KEY flag.
     */
    private fun setupViewPager() {
        viewPager?.setNoScroll(false)
        val fragments = ArrayList<Fragment>()
        //已发布
        val bundle = Bundle()
        bundle.putBoolean(IS_PUBLISH_KEY, true)
        bundle.putBoolean(PersonalHomePageActivity.EXTRA_IS_MINE_PAGE, isMinePage)
        bundle.putString("uid", uid)
        publishFragment = PostListFragment.newInstance(bundle)
        publishFragment?.countChangeListener = this
        fragments.add(publishFragment!!)
        //被赞的
        val bundle2 = Bundle()
        bundle2.putBoolean(IS_PUBLISH_KEY, false)
        bundle2.putString("uid", uid)
        bundle2.putBoolean(PersonalHomePageActivity.EXTRA_IS_MINE_PAGE, isMinePage)
        likeFragment = PostListFragment.newInstance(bundle2)
        likeFragment?.countChangeListener = this
        fragments.add(likeFragment!!)
        // 如果是自己，且没登录则不显示收藏的
        if (uid == UserInfoManager.getInstance().uid || (uid == null || uid == "0")) {
            if (UserInfoManager.getInstance().isLoggedIn) {
                //收藏的
                titles = arrayOf("爆料", "点赞", "收藏")
                val bundle3 = Bundle()
                bundle3.putString("uid", UserInfoManager.getInstance().uid)
                fragments.add(CollectFragment.newInstance(bundle3))
            } else {
                titles = arrayOf("爆料", "点赞")
            }
        } else {
            titles = arrayOf("爆料", "点赞")
        }
        // The old listener is removed before the new one is added, so only one listener is
        // attached after a rebuild.
        pageChangeListener?.let { viewPager?.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The label follows the same rule as in notifyVisible, and the tab name follows
                // the page position.
                val denyAccess = if (
                    uid == UserInfoManager.getInstance().uid ||
                    uid == null || uid == "0"
                ) {
                    if (!UserInfoManager.getInstance().isLoggedIn)
                        "other"
                    else
                        "my"
                } else
                    "other"
                val tab = if (position == 0) "pub" else if (position == 1) "like" else "collect"
                when (position) {
                    0 -> {
                        HomePageDot.reportClickPubTab(tab, denyAccess)
                    }
                    1 -> {
                        HomePageDot.reportClickLikeTab(uid, denyAccess, tab)
                    }
                    2 -> {
                        HomePageDot.reportClickCollectTab(
                            tab,
                            uid,
                            denyAccess
                        )
                    }
                    else -> {

                    }
                }
                currentIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        }
        // Only two pages sit away from any selected page, so a limit of 2 keeps every page of this
        // pager alive instead of recreating it when you switch tabs.
        viewPager?.addOnPageChangeListener(pageChangeListener!!)
        pagerAdapter = HomepagePagerAdapter(childFragmentManager, fragments, titles)
        viewPager?.offscreenPageLimit = 2
        viewPager?.adapter = pagerAdapter
        tabLayout?.setViewPager(viewPager)
    }

    /**
     * On the user's own page uid always follows the current sign-in state, so setupViewPager and
     * loadHomePage use the right id. The header is reset with null info until data arrives.
     */
    override fun afterViewCreated() {
        super.afterViewCreated()
        if (isMinePage) {
            uid = (if (UserInfoManager.getInstance().isLoggedIn)
                UserInfoManager.getInstance().uid
            else
                "0")
        }
        headerView?.setUserInfo(isMinePage, uid, null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_bar_right_icon -> {
                showMoreSheet()
            }
            // The back icon does nothing on the user's own page, where updateTitleBar hides it
            // anyway.
            R.id.title_bar_back_icon -> if (!isMinePage) {
                activity?.finish()
            }
            R.id.header_bg -> {
                // Tapping the header background opens settings through the router only when
                // viewing your own page while nobody is signed in; the provider may be null, and
                // then nothing happens.
                if (isMinePage && !UserInfoManager.getInstance().isLoggedIn) {
                    DYRouter.getInstance()
                        .navigation(IModuleUserCenterProvider::class.java)
                        ?.openSettings(context)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Called by both PostListFragments with their tab index, so list counts can replace the header
     * data counts.
     */
    override fun onCountChanged(count: Long, index: Int) {
        updateTabCount(count, index)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        uid = arguments?.getString("uid")
        // The page counts as the user's own when the arguments or the flag are missing.
        isMinePage = arguments?.getBoolean(PersonalHomePageActivity.EXTRA_IS_MINE_PAGE, true) ?: true
        if (isMinePage) {
            // The more-item observer exists only for the user's own page. It maps item 0 and 1 to
            // fixed labels, treats every other value as the third label, and is removed in
            // onDestroyView.
            val model = ViewModelProvider(MoreItemOwner).get(MoreItemClickModel::class.java)
            moreItemObserver = object : Observer<Int> {
                override fun onChanged(integer: Int?) {
                    val denyAccess = when (integer) {
                        0 -> "my1"
                        1 -> "my2"
                        else -> "my3"
                    }
                    val tab =
                        if (currentIndex == 0) "pub" else if (currentIndex == 1) "like" else "collect"
                    HomePageDot.reportChooseMore(denyAccess, UserInfoManager.getInstance().uid, "my", tab)
                }
            }
            model.itemClick.observeForever(moreItemObserver!!)
        }
        val eventModel = ViewModelProvider(LoginStoreOwner)
            .get(LoginEvent::class.java)
        eventModel.loginStatus.observeForever(loginObserver)
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_layout_mine)
    }

    /**
     * Pairs with the observeForever call in onCreateView; without the removal, the observer would
     * keep a reference to this fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        val eventModel = ViewModelProvider(LoginStoreOwner)
            .get(LoginEvent::class.java)
        eventModel.loginStatus.removeObserver(loginObserver)
    }

    /**
     * Each item and the cancel action first record the choice along with the current tab, then
     * carry out their action.
     */
    private fun showMoreSheet() {
        val actionSheet = CommonActionSheet(context)
        actionSheet.addItem("举报", object : ItemClickListener {
            override fun onClick() {
                val denyAccess = if (UserInfoManager.getInstance().uid == uid)
                "my"
                else
                    "other"
                val tab =
                    if (currentIndex == 0) "pub" else if (currentIndex == 1) "like" else "collect"
                HomePageDot.reportChooseMore("other2", uid, denyAccess, tab)
                val authorityProvider =
                    DYRouter.getInstance().navigation(IUserAuthorityProvider::class.java)
                // Sends type 2 with a nested userInfo map of uid and nickname; the nickname is
                // null until showHomePageInfo has received info.
                val params = HashMap<String,Any?>()
                params["type"] = 2
                params["userInfo"] = HashMap<String, Any?>().apply {
                    this["uid"] = uid
                    this["nickname"] = homePageInfo?.nickname
                }
                val context = context
                if (context != null && authorityProvider != null) {
                    authorityProvider.updateAuthority(context, params)
                }
            }
        })
        actionSheet.addItem("屏蔽", object : ItemClickListener {
            override fun onClick() {
                val denyAccess = if (UserInfoManager.getInstance().uid == uid)
                "my"
                else
                    "other"
                val tab =
                    if (currentIndex == 0) "pub" else if (currentIndex == 1) "like" else "collect"
                HomePageDot.reportChooseMore("other1", uid, denyAccess, tab)
                // Requests the block with 1 and this page's uid, and reports the outcome only
                // through a toast.
                ServiceGenerator.createService(
                    UpOwnerApi::class.java
                )
                    .addToBlacklist(1, uid)
                    .subscribe(object : APISubscriber<String>() {
                        override fun onError(code: Int, message: String, t: Throwable) {
                            ToastUtils.showToast("屏蔽作者失败")
                        }

                        override fun onNext(t: String?) {
                            ToastUtils.showToast("已屏蔽作者")
                        }
                    })
            }
        })
        actionSheet.setCancelListener(View.OnClickListener {
            HomePageDot.reportChooseMore(
                "other0",
                uid,
                if (UserInfoManager.getInstance().uid == uid)
                    "my"
                else
                    "other",
                if (currentIndex == 0) "pub" else if (currentIndex == 1) "like" else "collect"
            )
        })
        actionSheet.show()
    }

    /**
     * Apart from the title color, which onOffsetChanged overrides anyway, both branches set the
     * same icons. The left icon shows only on someone else's page, and the right icon is hidden
     * when a page not marked as your own is actually your own uid.
     */
    private fun updateTitleBar(needTransition: Boolean) {
        if (needTransition) {
            titleBar?.setLeftIcon(R.drawable.icon_left_arrow_121212)
            titleBar?.setRightIcon(R.drawable.icon_menu_black)
            titleBar?.setTitleTextColor(Color.parseColor("#121212"))
        } else {
            titleBar?.setLeftIcon(R.drawable.icon_left_arrow_121212)
            titleBar?.setRightIcon(R.drawable.icon_menu_black)
            titleBar?.setTitleTextColor(Color.TRANSPARENT)
        }
        titleBar?.setLeftIconVisible(!isMinePage)
        if (uid == UserInfoManager.getInstance().uid && !isMinePage) {
            titleBar?.setRightIconVisible(false)
        } else {
            titleBar?.setRightIconVisible(true)
        }
    }

    /**
     * Reloads the header data on every resume, provided uid is known.
     */
    override fun onResume() {
        super.onResume()
        uid?.let { presenter.loadHomePage(it) }
    }

    override fun createPresenter(): IHomepageContract.IPresenter {
        return HomepagePresenter()
    }

    /**
     * Indices outside 0..2, or beyond the tabs that exist, are ignored. A positive count is
     * appended after a space, so a count of 12 at index 1 gives the second title followed by "
     * 12"; zero or less shows the bare title.
     */
    private fun updateTabCount(count: Long, index: Int) {
        if (index != 0 && index != 1 && index != 2) {
            return
        }

        if (tabLayout != null && index < tabLayout!!.tabCount) {
            val tv = tabLayout!!.getTitleView(index)
            if (count > 0) {
                tv?.text = titles[index] + " " + count
            } else {
                tv?.text = titles[index]
            }
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Looks up the id in the fragment's view on a cache miss and stores the result; it returns
     * null while the fragment has no view.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var rootView = viewCache?.get(resId)
        if (rootView == null) {
            rootView = view ?: return null
            rootView = rootView.findViewById(resId)
            viewCache?.put(resId, rootView)
        }
        return rootView
    }

    /**
     * Clearing the cache here stops views from a destroyed view hierarchy from being returned once
     * a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        moreItemObserver?.let {
            ViewModelProvider(MoreItemOwner).get(MoreItemClickModel::class.java).itemClick.removeObserver(it)
        }
        moreItemObserver = null
    }
}
