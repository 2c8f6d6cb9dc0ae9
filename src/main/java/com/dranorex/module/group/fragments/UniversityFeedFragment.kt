/*
 * Shows one group's feed in a pull-to-refresh RecyclerView, turning each DetailInfoBean into a
 * UniversityInfo row that carries text, images and media URLs. Requests go through the
 * IGroupFeedContract presenter. notifyVisible, retry, login and logout call loadMoreFeed, and
 * load-more calls refreshFeed. Results come back through showMoreFeed, which replaces the adapter,
 * and showFeed, which appends to it. Pull-to-refresh never calls the presenter; it publishes nid
 * to an activity-scoped FeedRefreshViewModel instead. The needsRefresh and loadingMore flags gate
 * reloads, and like events and activity ViewModel events patch or refresh the list that is on
 * screen.
 */
package com.dranorex.module.group.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.lib.launch.LaunchEventModel
import cn.dalroro.university.lib.list.ListAdapter
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListLoadMoreAdapter
import cn.dalroro.university.lib.list.business.RecommendClickListener
import com.alibaba.fastjson.JSON
import com.dalroro.tribe.view.recyclerview.CustomDecoration
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.lib.utils.ToastUtils
import com.evmeto.lib.gartania.CircleLoadingHeader
import com.evmeto.module.base.mvp.MvpFragment
import com.evmeto.module.base.mvp.MvpPresenter
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.sdk.user.UserKit
import com.evmeto.sdk.user.callback.DefaultUserStateInterface
import com.evmeto.tribe.lib.mp4.TribeGif
import com.evmeto.tribe.lib.util.ImageUtils
import com.evmeto.tribe.lib.util.OssImageUtils
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.details.api.ReportDetailBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.dranorex.DYStatusView
import com.dranorex.api.group.bean.MixInfoBean
import com.dranorex.api.group.bean.UniversityInfoBean
import com.dranorex.api.group.manager.ILikeListener
import com.dranorex.api.group.manager.LikeManager
import com.dranorex.api.home.IResourceProvider
import com.dranorex.api.home.ResourceCallback
import com.dranorex.api.home.ResourceItem
import com.dranorex.api.usercenter.IModuleUserCenterProvider
import com.dranorex.api.usercenter.IUserAuthorityProvider
import com.dranorex.module.group.R
import com.dranorex.module.group.dialog.ActivityResourceDialog
import com.dranorex.module.group.dot.UniversityDot
import com.dranorex.module.group.list.Image
import com.dranorex.module.group.list.UniversityClickListener
import com.dranorex.module.group.list.UniversityInfo
import com.dranorex.module.group.list.UniversityItem
import com.dranorex.module.group.model.RefreshFeedViewModel
import com.dranorex.module.group.mvp.GroupFeedPresenter
import com.dranorex.module.group.mvp.IGroupFeedContract
import com.dranorex.module.group.viewmodel.FeedRefreshViewModel

/**
 * The fragment is its own view, refresh and load-more listener, status-view error listener and
 * like listener. Each of these is wired in onCreateView or onContentCreated, and onDestroy removes
 * the like and user-state listeners.
 */
class UniversityFeedFragment : MvpFragment<IGroupFeedContract.IView, IGroupFeedContract.IPresenter>(), IGroupFeedContract.IView, OnRefreshListener, OnLoadMoreListener, DYStatusView.ErrorEventListener, ILikeListener {


    /**
     * Holds the last value received from tabReselectEvent and starts at 0. showActivityResource
     * shows its dialog only while this is 0.
     */
    private var tabIndex: Int = 0

    override fun getPageName(): String = UniversityFeedFragment::class.java.simpleName


    /**
     * Runs the first load lazily. needsRefresh is cleared before the request so that later
     * visibility changes do not repeat it. onDestroyView sets it again only when the list was
     * empty.
     */
    override fun notifyVisible() {
        super.notifyVisible()
        if(needsRefresh){
            needsRefresh = false
            (getPresenter() as IGroupFeedContract.IPresenter).loadMoreFeed(groupId, nid, feedType)
        }
    }

    // variable

    private var recyclerView: RecyclerView? = null

    private var refreshLayout: DYRefreshLayout? = null

    private var statusView: DYStatusView? = null

    /**
     * Starts true, so the first notifyVisible loads and onViewCreated shows the loading state.
     */
    private var needsRefresh = true

    private var groupId: String? = null
    private var feedType: String? = null

    /**
     * onCreateView overwrites the "" default. With newInstance, which sets no nid argument, it
     * becomes null.
     */
    private var nid: String? = ""

    private var noMoreData = false

    /**
     * onLoadMore sets this and showFeed clears it. While it is true, further load-more calls
     * return without reaching the presenter.
     */
    private var loadingMore = false

    private var infoListener: ((UniversityInfoBean) -> Unit)? = null

    /**
     * Kept in a field so that onDestroy removes the same instance onCreateView added.
     */
    private var userStateListener: DefaultUserStateInterface = MyUserStateInterface()

    /**
     * Joins the trimmed values of mixType "1" entries with newlines and skips null, empty and
     * whitespace-only values. At most four are kept: for "a", " ", "b", "c", "d", "e" the result
     * is "a\nb\nc\nd", because the loop breaks at the first entry seen after count reaches 4. A
     * null bean or null content gives an empty string.
     */
    private fun buildContentText(bean: MixInfoBean?): String {

        // 纯文本
        var count = 0
        val content = StringBuilder()

        val mixInfo = bean?.content
        if (mixInfo != null) {
            for (mixContent in mixInfo) {
                // 最多取前四段文本拼接起来显示
                if (count > 3) {
                    break
                }
                if (mixContent.mixType == "1" && !TextUtils.isEmpty(mixContent.value) && mixContent.value!!.trim().isEmpty() == false) {
                    if (count > 0) {
                        content.append("\n")
                    }
                    content.append(mixContent.value!!.trim())
                    count++
                }
            }
        }
        return content.toString()
    }

    /**
     * Builds an Image for each mixType "2" entry whose size ImageUtils can parse; entries without
     * a size are dropped. size[0] and size[1] are used as width and height. The cover defaults to
     * the small JPG style. GIFs keep that cover with scaleType 1. Images narrower than a third of
     * their height get a width by width*4/3 crop with scaleType 2. Example: 300x1200 gives 300 <
     * 400, so the crop is 300x400. 300x900 gives 300 < 300, which is false, so scaleType stays 0.
     */
    private fun buildImages(bean: MixInfoBean?): List<Image> {

        // 图集类型
        val images = ArrayList<Image>()

        val mixInfo = bean?.content
        if (mixInfo != null) {
            for (mixContent in mixInfo) {
                if (mixContent.mixType == "2") {
                    // 图片或视频
                    var coverUrl: String = OssImageUtils.appendSmallJpgStyle(mixContent.value)
                    var scaleType = 0
                    val size = ImageUtils.parseImageSize(mixContent.value)
                    if (size != null) {
                        if (mixContent.value?.contains(".gif") == true) {
                            // gif图
                            scaleType = 1
                        } else if (size[0].toInt() < size[1].toInt() / 3) {
                            // 瘦高型
                            coverUrl = OssImageUtils.appendCropStyle(mixContent.value, size[0].toInt(), size[0].toInt() * 4 / 3)
                            scaleType = 2
                        }
                        val image = Image(mixContent.value, coverUrl, scaleType, size[0].toInt(), size[1].toInt())
                        images.add(image)
                    }
                }
            }

        }

        return images
    }

    /**
     * Adds the MP4-style URL of every mixType "2" entry, including the ones buildImages drops for
     * lacking a parseable size. This list can therefore be longer than the images list, and its
     * indices need not line up with it.
     */
    private fun buildImageUrls(bean: MixInfoBean?): List<String> {

        // 图集类型
        val images = ArrayList<String>()

        val mixInfo = bean?.content
        if (mixInfo != null) {
            for (mixContent in mixInfo) {
                if (mixContent.mixType == "2") {
                    images.add(OssImageUtils.appendMp4Style(mixContent.value))
                }
            }
        }

        return images
    }


    private fun reportDetail(bean: DetailInfoBean?) {
        val userInfoManager = UserInfoManager.getInstance()
        if (userInfoManager.isLoggedIn) {
            if (null == bean || null == bean.ownerInfo) return
            val userProvider = DYRouter.getInstance().navigation(IUserAuthorityProvider::class.java) ?: return
            val reportDetailBean = ReportDetailBean()
            reportDetailBean.type = 1
            reportDetailBean.content = bean
            val reportDetailBeanJson = JSON.parseObject(JSON.toJSONString(reportDetailBean))
            userProvider.updateAuthority(context!!, reportDetailBeanJson)
        } else {
            val userProvider = DYRouter.getInstance().navigation(IModuleUserCenterProvider::class.java)
            userProvider?.openSettings(getContext())
        }
    }

    // 处理活动
    private fun showActivityResource() {
        // Proceeds only when the first tab value is set, the fragment is visible and the adapter
        // has at least one item. Elvis binds tighter than >, so a null adapter counts as 0 items
        // and the check fails.
        if (tabIndex == 0 && userVisibleHint && recyclerView?.adapter?.itemCount ?: 0 > 0) {
            groupId?.run {
                DYRouter.getInstance().navigation(IResourceProvider::class.java).loadResources(this,
                        object : ResourceCallback {
                            override fun onResourcesLoaded(map: Map<String, List<ResourceItem>>?) {
                                map?.run {
                                    // Only the first item of the list under key "5" is shown; a
                                    // missing or empty list shows nothing.
                                    val list = get("5")
                                    if (!list.isNullOrEmpty()) {
                                        ActivityResourceDialog.showDialog(context, list[0])
                                    }
                                }
                            }
                        })
            }
        }
    }

    /**
     * Rebuilds the whole list. A fresh adapter replaces any previous one, so pages that showFeed
     * appended earlier are dropped. The single UniversityItem handed to the adapter carries the
     * click listeners. Each callback forwards to a UniversityDot report, adding nid and groupId
     * and passing the position as a string.
     */
    override fun showMoreFeed(feedArr: List<DetailInfoBean>?) {
        refreshLayout?.finishRefresh()
        val listItems = ArrayList<ListItem>()
        val teamItem = UniversityItem()
        teamItem.setRecommendClickListener(object : RecommendClickListener {
            override fun onReadClick(context: Context?, did: String?, pos: Int, info: String?) {
                UniversityDot.reportClickNews(nid, did, pos.toString(), groupId, info)
            }

            override fun onVideoClick(context: Context?, ev: String?, did: String?, pos: Int, info: String?) {
                UniversityDot.reportClickAuthor(ev, nid, did, pos.toString(), groupId, info)
            }

            override fun onLinkClick(context: Context?, url: String?, position: Int) {
            }

        })
        teamItem.setUniversityClickListener(object : UniversityClickListener {
            override fun onImageClick(ev: String, did: String?, pos: Int, info: String?) {
                UniversityDot.reportClickLike(ev, nid, did, pos.toString(), groupId, info)
            }
            override fun onTopicClick(did: String?, pos: Int, info: String?) {
                UniversityDot.reportClickMore(nid, did, pos.toString(), groupId, info)
            }

            override fun onUserInfoClick(type: String, did: String?, pos: Int, info: String?) {
                UniversityDot.reportChooseMore(type, nid, did, pos.toString(), groupId, info)
            }

            override fun onLikeClick(uid: String?, did: String?, pos: Int, info: String?) {
                UniversityDot.reportClickTopic(uid, nid, did, pos.toString(), groupId, info)
            }

            override fun onCommentClick(did: String?, pos: Int, info: String?) {
                UniversityDot.reportClickCom(nid, did, pos.toString(), groupId, info)
            }
        })
        listItems.add(teamItem)

        val listInfos = ArrayList<ListInfo>()

        // A null or empty feed still installs an adapter, with the item list but no infos. Each
        // feed is reported as exposed with its index i, counting from 0.
        feedArr?.takeIf { it.isNotEmpty() }?.let {
            var i = 0
            feedArr.forEach { feed ->
                UniversityDot.reportExposeNews(nid, feed.contentId, i.toString(), groupId, feed.recDotType)
                val bean = UniversityInfo().apply {
                    detailInfo = feed
                    title = feed.mixInfo?.title
                    content = buildContentText(feed.mixInfo)
                    images = buildImages(feed.mixInfo)
                    imageUrls = buildImageUrls(feed.mixInfo)
                }
                listInfos.add(bean)
                i++
            }
        }

        // The adapter's own load-more hook routes into the fragment's onLoadMore, so it shares the
        // loadingMore guard with pull-up loading. refreshLayout!! relies on onContentCreated
        // having already set the field.
        recyclerView?.adapter = object : ListLoadMoreAdapter(context, listItems, listInfos) {
            override fun onLoadMore() {
                this@UniversityFeedFragment.onLoadMore(refreshLayout!!)
            }
        }

        // Runs after the adapter is set, so the item-count check in showActivityResource sees the
        // new list.
        showActivityResource()
    }

    fun createFeedPresenter(): IGroupFeedContract.IPresenter {
        return GroupFeedPresenter()
    }

    /**
     * Delegates to the public createFeedPresenter, which returns a new GroupFeedPresenter on each
     * call.
     */
    override fun createPresenter(): IGroupFeedContract.IPresenter {
        return createFeedPresenter()
    }

    fun setInfoListener(listener: (info: UniversityInfoBean) -> Unit) {
        infoListener = listener
    }

    /**
     * Reads the arguments and registers the like and user-state listeners before the first load
     * can run. They are removed only in onDestroy, not in onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        groupId = arguments?.getString(ARG_GROUP_ID)
        nid = arguments?.getString(ARG_NID)
        feedType = arguments?.getString(ARG_TYPE)
        LikeManager.addListener(this)
        UserKit.addUserStateListener(userStateListener)

        // The host context is cast to ViewModelStoreOwner, so a host that is not one throws
        // ClassCastException. The value is stored in tabIndex only after it is
        // handled. A value of 0 scrolls a scrolled list to the top, or starts a refresh when the
        // list is already at the top.
        ViewModelProvider(context as ViewModelStoreOwner).get(LaunchEventModel::class.java).tabReselectEvent.observe(viewLifecycleOwner, Observer {
            if (userVisibleHint && recyclerView != null) {
                if (it == 0) {
                    if (recyclerView?.canScrollVertically(-1)!!) {
                        val layoutManager = recyclerView?.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            // Near the top (first visible position under 3), the list animates
                            // straight to 0. Further down, it jumps to position 2 and posts the
                            // smooth scroll to a later frame, so only the last stretch is
                            // animated. Example: a first visible position of 40 jumps to 2, then
                            // glides to 0.
                            if (layoutManager.findFirstVisibleItemPosition() < 3) {
                                recyclerView?.smoothScrollToPosition(0)
                            } else {
                                recyclerView?.scrollToPosition(2)
                                recyclerView?.post {
                                    recyclerView?.smoothScrollToPosition(0)
                                }
                            }
                        }
                    } else {
                        // Skips the request while a refresh or a load-more is already running, so
                        // two loads never overlap.
                        if (refreshLayout?.isRefreshing == false && refreshLayout?.isLoading == false) {
                            // Starts the header with no delay, a 250 ms animation and full drag
                            // rate; the refresh then reaches onRefresh just like a manual pull.
                            refreshLayout?.autoRefresh(0, 250, 1f)
                        }
                    }
                }
            }
            tabIndex = it
        })

        activity?.run {
            ViewModelProvider(this).get(RefreshFeedViewModel::class.java).refreshState.observe(this@UniversityFeedFragment.viewLifecycleOwner, Observer {

                // This observes on the view lifecycle, and only the visible fragment with a
                // built view reacts to the shared refresh state.
                if (userVisibleHint && recyclerView != null && refreshLayout != null) {
                    if (refreshLayout?.isRefreshing == false && refreshLayout?.isLoading == false) {
                        refreshLayout?.autoRefresh(0, 250, 1f)
                    }
                }
            })
        }

        // Inflates fragment_group_feed; the views that onContentCreated looks up by id come from
        // this layout.
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_group_feed)
    }

    /**
     * Binds the views and wires the listeners. The refresh, status and recycler fields stay null
     * until this runs, which is why the rest of the code reaches them with safe calls.
     */
    @RequiresApi(23)
    override fun onContentCreated() {
        super.onContentCreated()
        refreshLayout = rootView.findViewById(R.id.group_refresh_layout)
        statusView = rootView.findViewById(R.id.status_view)
        recyclerView = rootView.findViewById(R.id.group_feed_view)

        val layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        val decoration = CustomDecoration(context, 1, false)
        context?.getDrawable(R.drawable.feed_divider)?.let { decoration.setDrawable(it) }
        recyclerView?.addItemDecoration(decoration)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                context?.run {
                    // On every scroll, TribeGif receives the first and last visible positions of
                    // this list.
                    TribeGif.get(this).setBounds(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                }
            }
        })

        statusView?.setErrorListener(this)

        // The fragment handles both pull-down and pull-up. onLoadMore later turns load-more off,
        // and showFeed and onRefresh turn it back on.
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnLoadMoreListener(this)
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setEnableLoadMore(true)

        // Replaces the header with CircleLoadingHeader; this step is skipped when no context is
        // attached.
        context?.let { context ->
            val loadingHeader = CircleLoadingHeader(context)
            refreshLayout?.setRefreshHeader(loadingHeader)
        }
    }

    /**
     * Appends one page to the existing list. loadingMore is cleared and load-more re-enabled
     * first, so a later pull-up can start again. moreFeed must not be null. An empty page marks
     * the end of the feed and shows the no-more-data footer instead of appending anything.
     */
    override fun showFeed(moreFeed: List<DetailInfoBean>?) {
        loadingMore = false
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.finishLoadMore()
        if (moreFeed!!.isEmpty()) {
            noMoreData = true
            refreshLayout?.setNoMoreData(true)
        } else {
            (recyclerView?.adapter as? ListAdapter)?.let {
                var i = 0
                moreFeed.forEach { feed ->
                    UniversityDot.reportExposeNews(nid, feed.contentId, i.toString(), groupId, feed.recDotType)
                    val bean = UniversityInfo().apply {
                        detailInfo = feed
                        title = feed.mixInfo?.title
                        content = buildContentText(feed.mixInfo)
                        images = buildImages(feed.mixInfo)
                        imageUrls = buildImageUrls(feed.mixInfo)
                    }
                    it.data?.add(bean)
                    i++
                }
                // A single full notify after the loop covers all the appended rows.
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * true shows the status view's loading state; false hides the status view entirely.
     */
    override fun setLoading(b: Boolean) {
        if (b) {
            statusView?.showLoading()
        } else {
            statusView?.hide()
        }
    }

    /**
     * Also finishes the refresh header, so an empty result ends a pull-to-refresh. true shows the
     * empty view and false hides it.
     */
    override fun setNoMoreData(b: Boolean) {
        refreshLayout?.finishRefresh()
        if (b) {
            statusView?.showEmptyView()
        } else {
            statusView?.hideEmptyView()
        }
    }

    /**
     * Finishes the refresh header as well, so a failed load does not leave the header spinning.
     */
    override fun showLoadFailed(b: Boolean) {
        refreshLayout?.finishRefresh()
        if (b) {
            statusView?.showErrorView()
        } else {
            statusView?.hideErrorView()
        }
    }

    /**
     * Shows only the message carried by the ErrorModel.
     */
    override fun showError(code: Int, msg: String, error: ErrorModel) {
        ToastUtils.showMessage(error.showMessage)
    }

    /**
     * Only codes TYPE_AUTHOR (1) and TYPE_POST (3) show a toast; any other code does nothing.
     */
    override fun updateFollowState(code: Int, userId: String) {
        if (code == TYPE_AUTHOR) {
            ToastUtils.showToast(R.string.shield_author_already)
        } else if (code == TYPE_POST) {
            ToastUtils.showToast(R.string.shield_post_already)
        }
    }

    /**
     * Does not call the presenter. It resets the end-of-list state, then publishes nid to the
     * activity-scoped FeedRefreshViewModel.refresh so that its observers can reload. It closes the
     * header after 1000 ms whether or not new data has arrived.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.refreshLayout?.setEnableLoadMore(true)
        noMoreData = false
        this.refreshLayout?.setNoMoreData(false)

        activity?.run {
            ViewModelProvider(this).get(FeedRefreshViewModel::class.java)?.refresh?.value = nid
        }

        this.refreshLayout?.finishRefresh(1000)
    }

    /**
     * Load-more is disabled before the guard, so the layout stops firing while a page is pending.
     * A repeated call while loadingMore is true just returns. The request goes to refreshFeed with
     * the same three arguments loadMoreFeed receives.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        this.refreshLayout?.setEnableLoadMore(false)
        if (loadingMore) {
            return
        }
        loadingMore = true
        (getPresenter() as IGroupFeedContract.IPresenter).refreshFeed(groupId, nid, feedType)
    }

    /**
     * Shows the loading state, then repeats the loadMoreFeed request that notifyVisible makes.
     */
    override fun onRetryClick() {
        setLoading(true)
        (getPresenter() as IGroupFeedContract.IPresenter).loadMoreFeed(groupId, nid, feedType)
    }

    /**
     * 视图创建后，需要刷新时显示加载状态
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needsRefresh) {
            setLoading(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UserKit.removeUserStateListener(userStateListener)
        LikeManager.removeListener(this)
    }

    //是否需要刷新，有数据的时候就不刷了
    override fun onDestroyView() {
        super.onDestroyView()
        // Decided from the old view before onContentCreated replaces recyclerView. It is true when
        // there is no list, no adapter or zero items. An adapter with 0 items sets it; one with 5
        // items clears it, so notifyVisible will not reload.
        needsRefresh = recyclerView == null || recyclerView?.adapter == null || recyclerView?.adapter?.itemCount ?: 0 <= 0
    }

    /**
     * Patches every loaded UniversityInfo whose contentId matches, copying the event's count and
     * up/down status into it. The adapter is notified once, and only if something matched; ids not
     * in the list change nothing.
     */
    override fun onLikeChangeListener(contentId: String, upDownType: String, num: String, success: Boolean) {
        //点赞失败就直接返回，不处理逻辑了
        if (!success) return

        var refresh = false
        (recyclerView?.adapter as? ListAdapter)?.let {

            it.data?.takeIf { list ->
                list.isNotEmpty()
            }?.let { list ->
                list.forEach { info ->
                    if (info is UniversityInfo && info.detailInfo?.contentId == contentId) {
                        refresh = true
                        info.detailInfo?.upDownInfo?.num = num
                        info.detailInfo?.upDownInfo?.upDownStatus = upDownType
                    }
                }
            }
            if (refresh) {
                it.notifyDataSetChanged()
            }

        }
    }

    /**
     * Declared inner so it can reach the presenter and the fragment's groupId, nid and feedType.
     * Both login and logout reload through loadMoreFeed, so the feed follows the new user state.
     */
    inner class MyUserStateInterface : DefaultUserStateInterface() {

        override fun onLoginSuccess() {
            super.onLoginSuccess()
            (getPresenter() as IGroupFeedContract.IPresenter).loadMoreFeed(groupId, nid, feedType)
        }


        override fun onLogout() {
            super.onLogout()
            (getPresenter() as IGroupFeedContract.IPresenter).loadMoreFeed(groupId, nid, feedType)
        }

    }

    companion object {


        /**
         * Bundle keys that onCreateView reads back.
         */
        const val ARG_GROUP_ID = "groupId"
        const val ARG_NID = "nid"
        const val ARG_TYPE = "type"

        /**
         * Codes that updateFollowState compares against.
         */
        private const val TYPE_AUTHOR = 1
        private const val TYPE_POST = 3

        private const val TEXT_REPORT = "举报"
        private const val TEXT_BLOCK = "屏蔽"
        private const val TEXT_SET_BLOCK_RANGE = "设置屏蔽范围"
        private const val TEXT_BLOCK_POST = "屏蔽此条帖子"

        /**
         * Sets no nid, so onCreateView reads null for it; newInstanceWithNid is the factory that
         * supplies one.
         */
        fun newInstance(groupId: String?, type: String?): UniversityFeedFragment {
            val bundle = Bundle()
            bundle.putString(ARG_GROUP_ID, groupId)
            bundle.putString(ARG_TYPE, type)
            val fragment = UniversityFeedFragment()
            fragment.arguments = bundle
            return fragment
        }


        fun newInstanceWithNid(groupId: String?, nid: String?, type: String?): UniversityFeedFragment {
            val bundle = Bundle()
            bundle.putString(ARG_GROUP_ID, groupId)
            bundle.putString(ARG_NID, nid)
            bundle.putString(ARG_TYPE, type)
            val fragment = UniversityFeedFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
