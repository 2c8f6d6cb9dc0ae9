/*
 * Shows one university's category feeds: a header with the university name, search, task entry,
 * hot list and activity corner, and a tab strip bound to a pager of UniversityFeedFragment pages.
 * On start, afterViewCreated shows the saved university, or else asks the presenter for university
 * info. The presenter then calls showUniversityInfo, which stores the bean and asks for
 * categories, and showCategories rebuilds the tabs and pages from them. The fields university,
 * selectedNid and currentTab carry state between these callbacks. Visibility callbacks time each
 * view and post a feed refresh after a long absence.
 */
package com.dranorex.module.group.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cn.dalroro.university.push.tips.PushTipsManager
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.location.core.Location
import com.evmeto.lib.location.core.LocationListener
import com.evmeto.lib.location.core.LocationRequestFactory
import com.evmeto.module.base.mvp.MvpFragment
import com.evmeto.module.base.viewpager.LazyViewPager
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.lib.mp4.TribeGif
import com.evmeto.tribe.module.publish.model.GroupCategoryBean
import com.dranorex.DYStatusView
import com.dranorex.api.group.UniversityDataUtils
import com.dranorex.api.group.bean.UniversityInfoBean
import com.dranorex.api.home.IModuleHomeApi
import com.dranorex.api.home.IResourceProvider
import com.dranorex.api.publish.IModulePublishProvider
import com.dranorex.api.publish.PublishConstants
import com.dranorex.api.usercenter.IModuleUserCenterProvider
import com.dranorex.module.group.R
import com.dranorex.module.group.adapter.GroupPagerAdapter
import com.dranorex.module.group.dot.UniversityDot
import com.dranorex.module.group.model.RefreshFeedViewModel
import com.dranorex.module.group.mvp.IUniversityCateContract
import com.dranorex.module.group.mvp.UniversityCatePresenter
import com.dranorex.module.group.upowner.view.utils.StatusBarUtil
import com.dranorex.module.group.view.HotListView
import com.dranorex.module.group.view.OnHotListListener
import com.dranorex.module.group.viewmodel.FeedRefreshViewModel
import com.dranorex.module.group.viewmodel.UniversityManager
import com.dranorex.module.group.viewmodel.UniversityRefreshStoreOwner
import com.dranorex.module.group.viewmodel.UniversityRefreshViewModel
import com.dranorex.sdk.flutter.FlutterPageManager
import kotlin.jvm.JvmStatic

/**
 * Acts as the presenter's view and as the retry listener for the status view.
 */
class UniversityCateFragment : MvpFragment<IUniversityCateContract.IView, IUniversityCateContract.IPresenter>(), IUniversityCateContract.IView, DYStatusView.ErrorEventListener {

    private var tabLayout: SlidingTabLayout? = null
    private var viewPager: LazyViewPager? = null
    private var titleView: TextView? = null
    private var statusView: DYStatusView? = null
    /**
     * Set in showUniversityInfo. Its navigateCates is replaced whenever showCategories receives a
     * non-empty list.
     */
    var university: UniversityInfoBean? = null
    private var pagerAdapter: GroupPagerAdapter? = null
    /**
     * The nid of the tab to select on the next rebuild. FeedRefreshViewModel sets it, and
     * showUniversityInfo clears it to null so the rebuild falls back to index 0.
     */
    private var selectedNid: String? = null
    private var searchView: ImageView? = null
    /**
     * The last settled tab index. The tab-select report reads it as the previously shown category.
     */
    private var currentTab: Int = 0
    private var hotListView: HotListView? = null
    private var activityCornerView: FrameLayout? = null
    /**
     * Zero means unset. notifyVisibleAgain tests lastStopTime against 0 so it skips the refresh
     * check when the page was never hidden.
     */
    private var lastStartTime: Long = 0
    private var lastStopTime: Long = 0



    companion object {

        @JvmStatic
        fun newInstance(): UniversityCateFragment {
            return UniversityCateFragment()
        }
    }

    /**
     * Indexes navigateCates by the pager's current item. The result is null when the pager, the
     * university or its category list is missing.
     */
    private fun getCurrentCateNid(): String? {
        var currentCateNid: String? = null
        val viewPager = this.viewPager
        if (viewPager != null) {
            currentCateNid = university?.navigateCates?.get(viewPager.currentItem)?.nid
        }
        return currentCateNid
    }

    @SuppressLint("RestrictedApi")
    override fun onContentCreated() {
        super.onContentCreated()
        tabLayout = rootView.findViewById(R.id.group_sliding_tab_layout)
        if (tabLayout != null) {
            tabLayout!!.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(i: Int) {
                    // currentTab still holds the previous index here because it is updated on the
                    // next line, so the report pairs the old category with the new tab position i.
                    UniversityDot.reportClickCate(getCurrentCateNid(), university?.navigateCates?.getOrNull(currentTab)?.nid, i.toString())
                    currentTab = i
                }

                override fun onTabReselect(i: Int) {

                }
            })
        }
        // Two colours are spread into the vararg setter, giving the indicator a two-colour style.
        val indicatorColors = intArrayOf(Color.parseColor("#2FCCF5"), Color.parseColor("#AE59DB"))
        if (tabLayout != null) {
            tabLayout!!.setIndicatorColors(*indicatorColors)
        }
        viewPager = rootView.findViewById(R.id.group_view_pager)
        titleView = rootView.findViewById(R.id.university_name)
        searchView = rootView.findViewById(R.id.university_search)
        if (searchView != null) {
            searchView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    UniversityDot.reportClickSearch(getCurrentCateNid())
                    val moduleHomeApi = DYRouter.getInstance().navigation(IModuleHomeApi::class.java)
                    // Passes the university's yid, which is null when no university has loaded
                    // yet.
                    moduleHomeApi?.openPage(context, university?.yid)
                }
            })
        }
        val taskEntryView = rootView.findViewById<View>(R.id.task_entry) as ImageView
        taskEntryView.setOnClickListener(View.OnClickListener {
            // Logged-in users go to the Flutter task page. Otherwise the user-center provider's
            // openSettings is opened instead.
            if (UserInfoManager.getInstance().isLoggedIn()) {
                FlutterPageManager.openPage(context!!, "/userCenter/task", null)
                UniversityDot.reportClickRewardTask(getCurrentCateNid())
            } else {
                DYRouter.getInstance().navigation(IModuleUserCenterProvider::class.java)?.openSettings(context)
            }
        })

        hotListView = rootView.findViewById(R.id.hot_list_view)
        activityCornerView = rootView.findViewById(R.id.activity_corner_view)

        statusView = rootView.findViewById(R.id.status_view)
        statusView?.setErrorListener(this)

        StatusBarUtil.setTransparentStatusBar(activity)
        StatusBarUtil.setStatusBarPadding(context, rootView.findViewById<View>(R.id.header_layout))
        // Keeps four pages on each side of the current one alive, so switching between nearby tabs
        // does not recreate their fragments.
        viewPager?.setOffscreenPageLimit(4)
        titleView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                UniversityDot.reportClickSch(getCurrentCateNid())
                val moduleProvider = DYRouter.getInstance().navigation(IModulePublishProvider::class.java)
                if (moduleProvider != null) {
                    val publishIntent = moduleProvider.getPublishIntent(context)
                    val bundle = Bundle()
                    bundle.putSerializable(PublishConstants.ExtraKey.universityExtraKey, university)
                    publishIntent.putExtras(bundle)
                    // The request code 0x79 is matched again in onActivityResult to read back the
                    // chosen university.
                    startActivityForResult(publishIntent, 0x79)
                }
            }
        })
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (context != null) {
                    // Passes the newly selected page position to TribeGif's trimMemory.
                    TribeGif.get(context!!).trimMemory(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Syncs currentTab when a swipe settles, which covers page changes made
                    // without tapping a tab. If the pager is gone, the old value is kept.
                    currentTab = viewPager?.currentItem ?: currentTab
                }
            }
        })
        initViews()
    }

    override fun notifyVisible() {
        super.notifyVisible()
        PushTipsManager.showTips(context)

        // Start of the visible interval that notifyInvisible measures.
        lastStartTime = System.currentTimeMillis()
    }

    override fun notifyInvisible() {
        super.notifyInvisible()
        PushTipsManager.dismissTips(context)

        // The duration is reported in whole seconds, truncated. For example, 2,500 ms is reported
        // as "2".
        val duration = System.currentTimeMillis() - lastStartTime
        UniversityDot.reportViewTime((duration / 1000).toString())
        lastStopTime = System.currentTimeMillis()
    }

    override fun notifyVisibleAgain() {
        super.notifyVisibleAgain()
        PushTipsManager.showTips(context)

        // Restarts the visible-time clock before lastStartTime is compared with the stop time
        // below.
        lastStartTime = System.currentTimeMillis()
        // Refresh the feed when the page was hidden for more than 30 minutes
        if (lastStopTime != 0L && (lastStartTime - lastStopTime > 30 * 60 * 1000)) {
            (activity as? FragmentActivity)?.let {
                // Setting refreshState to 0 on the activity-scoped RefreshFeedViewModel reaches
                // observers that share the activity's store. For example, 31 minutes hidden gives
                // 1,860,000 ms, which is above the 1,800,000 ms limit.
                val model = ViewModelProvider(it).get(RefreshFeedViewModel::class.java)
                model.refreshState.value = 0
            }
        }
    }

    override fun setLoading(showLoading: Boolean) {
        if (showLoading) {
            statusView?.showLoading()
        } else {
            statusView?.hide()
        }
    }

    override fun createPresenter(): IUniversityCateContract.IPresenter {
        return UniversityCatePresenter()
    }

    /**
     * Cancels both pending location runnables, so a timer set by requestLocation cannot trigger a
     * second load. geoName is either "latitude,longitude" or empty.
     */
    fun requestCategories(geoName: String) {
        titleView?.removeCallbacks(locateTimeoutRunnable)
        titleView?.removeCallbacks(fallbackLocateRunnable)
        (presenter as IUniversityCateContract.IPresenter).loadUniversityInfo(geoName, "1")
    }

    /**
     * Saves the bean and mirrors it into UniversityManager. The hot list loads only when yid is
     * non-null; inside apply, this is the yid string. The method ends by asking the presenter for
     * this university's categories, which returns through showCategories.
     */
    override fun showUniversityInfo(university: UniversityInfoBean?) {
        UniversityDataUtils.saveUniversity(university)
        this.university = university
        UniversityManager.universityInfo = university
        this.university?.yid?.apply {
            hotListView?.loadHotList(this, object : OnHotListListener {
                override fun onItemSelected(hotId: String?, jumpBenefit: String?) {
                    UniversityDot.reportClickHotnews(getCurrentCateNid(), jumpBenefit, hotId)
                }

                override fun onLoaded() {
                    UniversityDot.reportExposeHotnews(getCurrentCateNid())
                }
            })
        }

        titleView?.visibility = View.VISIBLE
        titleView?.text = this.university?.name

        // Clears any pending tab selection, so categories for a new university open on the first
        // tab.
        selectedNid = null

        (presenter as IUniversityCateContract.IPresenter).loadCategories(this.university?.yid)
    }

    override fun showEmpty(state: Boolean) {
        if (state) {
            statusView?.showEmptyView()
        } else {
            statusView?.hideEmptyView()
        }
    }

    /**
     * When the flag is true, the error view appears only if no tabs exist yet, so tabs that are
     * already built stay visible. When it is false, the error view is hidden.
     */
    override fun showError(writerCache: Boolean) {
        if (writerCache) {
            if ((tabLayout?.tabCount ?: 0) <= 0) {
                statusView?.showErrorView()
            }
        } else {
            statusView?.hideErrorView()
        }

    }

    /**
     * Retrying reruns the whole startup path, including the loading state.
     */
    override fun onRetryClick() {
        afterViewCreated()
    }

    /**
     * Loading is hidden in every case. A null or empty list shows the empty view and leaves
     * university unchanged. Otherwise the categories are written into the bean and saved again, so
     * the saved copy carries them. The activity corner is refreshed either way.
     */
    override fun showCategories(navigateCates: List<GroupCategoryBean>?) {
        setLoading(false)
        if (navigateCates == null || navigateCates.isEmpty()) {
            showEmpty(true)
        } else {
            university?.navigateCates = navigateCates
            UniversityDataUtils.saveUniversity(university)
            showCategories2(navigateCates)
        }
        showActivityCorner()

    }

    /**
     * Builds one feed page and title per non-null category, with "4" passed to each page. It then
     * replaces the adapter and selects the page whose nid equals selectedNid.
     */
    private fun showCategories2(navigateCates: List<GroupCategoryBean>?) {
        var index = 0

        val pageFragments = arrayListOf<Fragment>()
        val pageTitles = arrayListOf<String>()

        navigateCates?.forEachIndexed { i: Int, bean: GroupCategoryBean? ->
            bean?.apply {
                val fragment = UniversityFeedFragment.newInstanceWithNid(yid, nid, "4").apply {
                    // A page reports a university. The saved copy for that yid is preferred when
                    // it already has categories; otherwise the reported bean is used. Either way,
                    // showUniversityInfo runs and categories are reloaded.
                    setInfoListener {
                        val u = UniversityDataUtils.getUniversity(it?.yid)
                        if (u != null && !u.navigateCates.isNullOrEmpty()) {
                            showUniversityInfo(u)
                        } else {
                            showUniversityInfo(it)
                        }
                    }
                }
                pageFragments.add(fragment)
                pageTitles.add(name)

                // If several categories share the nid, the last one wins. For example, with nids
                // a, b, c and selectedNid "b", index becomes 1.
                if (selectedNid != null && nid == selectedNid) {
                    index = i
                }

            }
        }

        // Only on a rebuild, when an adapter already exists, is the tab strip moved before the new
        // adapter is attached.
        if (pagerAdapter != null) {
            tabLayout?.currentTab = index
        }

        // A new adapter is made on childFragmentManager each time, so the pages follow this
        // fragment's lifecycle.
        pagerAdapter = GroupPagerAdapter(childFragmentManager, pageFragments, pageTitles)

        viewPager?.run {
            adapter = pagerAdapter
        }
        tabLayout?.apply {
            setViewPager(viewPager)
        }

        viewPager?.apply {
            currentItem = index
        }
        currentTab = index

        // With no requested selection, the tab strip scrolls back to its start.
        if (TextUtils.isEmpty(selectedNid)) {
            tabLayout?.scrollTo(0, 0)
        }
    }

    /**
     * A saved university is shown at once, skipping the info request. Without one, info is
     * requested with an empty location.
     */
    override fun afterViewCreated() {
        super.afterViewCreated()
        setLoading(true)
        val value = UniversityDataUtils.getSavedUniversity()
        if (value != null) {
            showUniversityInfo(value)
        } else {
            requestCategories("")
        }
    }

    /**
     * 开始定位
     */
    private fun requestLocation() {
        // If no location result comes within 5,000 ms, the fallback loads with an empty location.
        // requestCategories cancels this timer when a result arrives first.
        titleView?.postDelayed(fallbackLocateRunnable, 5000)

        val locationRequest = LocationRequestFactory().createRequest(context, 4)
        locationRequest.requestLocation(object : LocationListener {
            override fun onLocateSuccess(location: Location) {
                // Each callback removes its listener first, so one request leads to at most one
                // load.
                locationRequest.removeListener(this)
                requestCategories("${location.latitude},${location.longitude}")
            }

            override fun onLocateFail(errorCode: Int, msg: String) {
                locationRequest.removeListener(this)
                requestCategories("")
            }

        })
    }

    private val locateTimeoutRunnable = object : Runnable {
        override fun run() {
            // Starts a location request when posted. requestCategories removes it if it is still
            // pending.
            requestLocation()
        }

    }
    private val fallbackLocateRunnable = object : Runnable {
        override fun run() {
            // Loads university info without coordinates.
            requestCategories("")
        }
    }

    /**
     * Needs a context. It clears the corner container and then adds a fresh view from
     * IResourceProvider with type "1", so repeated calls leave one view in the container.
     */
    private fun showActivityCorner() {
        if (context != null) {
            val resourceProvider = DYRouter.getInstance().navigation(IResourceProvider::class.java)
            val layout = resourceProvider.createResourceView(context!!, "1")
            activityCornerView?.removeAllViews()
            activityCornerView?.addView(layout)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 0x79 counts. A new university is shown only when
        // its yid differs from the current one, which avoids reloading the same university.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0x79 -> {
                    val u = data?.getSerializableExtra(PublishConstants.ExtraKey.universityExtraKey) as UniversityInfoBean?
                    if (u != null && !TextUtils.equals(u.yid, university?.yid)) {
                        showUniversityInfo(u)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as? FragmentActivity)?.run {
            // An activity-scoped refresh stores the requested nid before reloading categories, so
            // the rebuild selects that tab.
            val model = ViewModelProvider(this).get(FeedRefreshViewModel::class.java)
            model.refresh.observe(viewLifecycleOwner, Observer {
                selectedNid = it

                (presenter as IUniversityCateContract.IPresenter).loadCategories(university?.yid)
            })
        }

        UniversityRefreshStoreOwner.let {
            // Universities posted through the shared UniversityRefreshStoreOwner replace the
            // current one through showUniversityInfo.
            ViewModelProvider(it).get(UniversityRefreshViewModel::class.java).refresh.observe(viewLifecycleOwner, Observer {
                showUniversityInfo(it)
            })
        }

        UniversityDot.reportExposeSchnews()
        // The exposure report is sent before the layout university_cate_layout is inflated by the
        // base class.
        return super.createView(inflater, container, savedInstanceState, R.layout.university_cate_layout)
    }

    private fun initViews() {
    }

    override fun getPageName(): String {
        // Returns "UniversityCateFragment", the simple class name.
        return UniversityCateFragment::class.java.simpleName
    }
}
