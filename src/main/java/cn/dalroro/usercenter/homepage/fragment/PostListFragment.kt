/*
 * Shows a user's homepage list in one of two modes read from the fragment arguments: published
 * posts when isPublish is true, liked content otherwise, for the signed-in user's own page or for
 * another uid. Visibility, pull, retry and login callbacks all lead to refreshData, which asks the
 * presenter chosen by createPresenter to reload. The presenter answers through IView methods such
 * as showListWithCount, showMoreList and showRefreshError, which build, extend or clear the
 * RecyclerView adapter. On the own page, publish-module callbacks insert and update
 * PublishImageInfo rows at the top of the adapter's data. The listeners registered in onCreateView
 * depend on isMinePage and isPublish, and onDestroy removes them under the same conditions.
 */
package cn.dalroro.usercenter.homepage.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.lib.list.ListAdapter
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListLoadMoreAdapter
import cn.dalroro.university.lib.list.business.RecommendClickListener
import cn.dalroro.university.lib.list.business.RecommendFeedInfo
import cn.dalroro.university.lib.list.business.RecommendImageItem
import cn.dalroro.university.lib.list.business.RecommendTextItem
import cn.dalroro.usercenter.homepage.activity.PersonalHomePageActivity
import cn.dalroro.usercenter.homepage.dot.HomePageDot
import cn.dalroro.usercenter.homepage.list.MineInfo
import cn.dalroro.usercenter.homepage.list.MineItem
import cn.dalroro.usercenter.homepage.list.PublishImageInfo
import cn.dalroro.usercenter.homepage.list.PublishImageItem
import cn.dalroro.usercenter.homepage.list.PublishTextItem
import cn.dalroro.usercenter.homepage.mvp.IFragmentRefresh
import cn.dalroro.usercenter.homepage.mvp.IPresenter
import cn.dalroro.usercenter.homepage.mvp.IView
import cn.dalroro.usercenter.homepage.mvp.LikeListPresenter
import cn.dalroro.usercenter.homepage.mvp.PublishedListPresenter
import com.dalroro.tribe.view.recyclerview.CustomDecoration
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.lib.utils.DYNumberUtils
import com.evmeto.lib.gartania.CircleLoadingHeader
import com.evmeto.module.base.mvp.MvpFragment
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.sdk.user.UserKit
import com.evmeto.sdk.user.callback.DefaultUserStateInterface
import com.evmeto.tribe.module.label.ILabelProvider
import com.evmeto.tribe.module.publish.model.PublishInfo
import com.evmeto.tribe.module.publish.model.PublishProgressInfo
import com.evmeto.tribe.module.usercenter.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dranorex.DYStatusView
import com.dranorex.api.group.manager.ILikeListener
import com.dranorex.api.group.manager.LikeManager
import com.dranorex.api.group.viewmodel.DeleteContentStoreOwner
import com.dranorex.api.group.viewmodel.DeleteContentViewModel
import com.dranorex.api.publish.IModulePublishProvider
import com.dranorex.api.publish.PublishProgressCallback

/**
 * Implements the MVP view and several listener interfaces, so the refresh layout, status view,
 * publish module and like manager all call back into this one instance.
 */
class PostListFragment : MvpFragment<IView, IPresenter>(), IView, OnRefreshListener,
    OnRefreshLoadMoreListener, DYStatusView.ErrorEventListener, View.OnClickListener,
    IFragmentRefresh, PublishProgressCallback,ILikeListener{

    private var refreshLayout: DYRefreshLayout? = null
    private var statusView: DYStatusView? = null
    /**
     * Holds the adapter that every list update goes through; showListWithCount replaces it with a
     * new adapter on each full load.
     */
    var recyclerView: RecyclerView? = null
    private var scrollView: NestedScrollView? = null
    /**
     * Read from arguments in onCreateView; it also picks the presenter in createPresenter and the
     * count type passed to countChangeListener.
     */
    private var isPublish = false // true:动态页，false:喜欢页
    /**
     * Taken from the "uid" argument; on the own page refreshData overwrites it with the logged-in
     * uid, or "0" when logged out.
     */
    private var uid: String? = null
    /**
     * Set by onLikeChangeListener and consumed and reset by refreshIfPending, so any number of
     * like changes leads to at most one reload.
     */
    private var likeSucceeded = false // 喜欢歆星，取消喜欢歆星标志，

    /**
     * Told the total from each full load and the lowered total after a deletion.
     */
    var countChangeListener: OnListCountChangeListener? = null

    private var isMinePage = true // true：自己主页

    /**
     * Total reported by the presenter in showListWithCount; removeMineItem lowers it by one for
     * each removed post.
     */
    private var postCount = 0L

    /**
     * Drops every PublishImageInfo from the list so that insertPublishInfos can add fresh rows
     * without duplicates; a null list is left alone.
     */
    private fun removePublishImages(publishImageInfos: MutableList<ListInfo>?) {
        publishImageInfos?.let {
            // Matches are collected first and removed afterwards because removing while iterating
            // would throw ConcurrentModificationException.
            val removeList = ArrayList<ListInfo>() // 待移除列表
            for (listInfo in publishImageInfos) {
                if (listInfo is PublishImageInfo) {
                    removeList.add(listInfo)
                }
            }
            publishImageInfos.removeAll(removeList)
        }
    }

    /**
     * Empties the current adapter; when no ListAdapter is set yet, nothing happens.
     */
    private fun refreshList() {
        val adapter = recyclerView?.adapter
        if (adapter is ListAdapter) {
            adapter.clearData()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Maps each PublishInfo to one PublishImageInfo in the same order; a null input gives an empty
     * list.
     */
    private fun toPublishImageInfos(infoList: List<PublishInfo>?): List<PublishImageInfo> {
        val publishImageInfoList = ArrayList<PublishImageInfo>()
        infoList?.run {
            for (i in infoList.indices) {
                val publishInfo = infoList[i]
                val publishImageInfo = PublishImageInfo()
                // The task id is kept in thumbUrl because onPublishEnd and onProgressUpdate find
                // the row again by comparing thumbUrl with a taskId.
                publishImageInfo.thumbUrl = publishInfo.taskId
                publishImageInfo.isSelected = !TextUtils.isEmpty(publishInfo.title)
                publishImageInfo.originUrl = publishInfo.title
                publishImageInfo.localPath = publishInfo.text
                // Without a cover path the row gets viewType 4; otherwise the cover path goes into
                // remotePath.
                if (TextUtils.isEmpty(publishInfo.coverPath)) {
                    publishImageInfo.viewType = 4
                } else {
                    publishImageInfo.remotePath = publishInfo.coverPath
                }
                // width holds the image count and height holds how many image values start with
                // "http"; for example, 3 images with 2 such values give width 3 and height 2.
                publishInfo.imageList?.let {
                    publishImageInfo.width = publishInfo.imageList.size
                    var successCount = 0
                    for (bean in publishInfo.imageList) {
                        if (bean.value.startsWith("http")) {
                            successCount++
                        }
                    }
                    publishImageInfo.height = successCount
                }
                // isUploaded is true only when sendingStatus equals 3.
                publishImageInfo.isUploaded =
                        publishInfo.sendingStatus == 3
                publishImageInfoList.add(publishImageInfo)
            }
        }
        return publishImageInfoList
    }


    /**
     * Clears and reloads the list on login and logout; registered in onCreateView and removed in
     * onDestroy.
     */
    private var userStateListener: DefaultUserStateInterface = MyUserStateInterface()


    /**
     * Receives a feed id from the shared delete live data. Because observeForever is not bound to
     * a lifecycle, onDestroy must remove this observer itself.
     */
    val deleteObserver = Observer<String> { t ->
        removeMineItem(t)
    }

    /**
     * 刷新列表数据，自己的动态页未登录时显示登录提示
     */
    private fun refreshData() {
        // On the own published page while logged out, the login prompt is shown and the method
        // returns before the presenter is asked for anything.
        if (isMinePage && isPublish) {
            if (!UserInfoManager.getInstance().isLoggedIn) {
                refreshList()
                setEmptyVisible(true)
                // This must run after setEmptyVisible, which resets the message to the generic
                // empty text.
                statusView?.setMessageResIds(R.string.login_tips_post, 0)
                statusView?.clearEmptyIcon()
                return
            }
        }
        // Undoes the logged-out state: default empty icon back, empty-view click listener cleared.
        statusView?.loadDefaultEmptyIcon()
        statusView?.setEmptyClickListener(null)
        if (isMinePage) {
            // 在“我的”页，如果进来时没有登陆，登陆成功之后再刷新一次uid
            uid = if (UserInfoManager.getInstance().isLoggedIn) UserInfoManager.getInstance().getUid() else "0"
        }
        // Without a uid (no "uid" argument on another user's page) no request is made.
        uid?.let {
            presenter.refresh(it)
        }
    }

    /**
     * 如果是自己的动态，内容删除后，移除列表中对应内容
     */
    private fun removeMineItem(feedId: String) {
        // Runs only for the own published list or for any liked list; other users' published lists
        // are left unchanged.
        if (UserInfoManager.getInstance().getUid() == uid || !isPublish) {
            recyclerView?.adapter?.let { adapter ->
                if (adapter is ListAdapter) {
                    adapter.data?.let { data ->
                        val len = data.size
                        // Only the first MineInfo whose feedId matches is removed; when nothing
                        // matches, neither the data nor the count changes.
                        var find: MineInfo? = null
                        for (i in data) {
                            if (i is MineInfo && i.feedId == feedId) {
                                find = i
                                break
                            }
                        }
                        find?.let {
                            // len is taken before the removal, so 1 means the list becomes empty
                            // and the empty view is shown.
                            if (len == 1) {
                                setEmptyVisible(true)
                            }
                            // For example, a total of 5 becomes 4, and the listener receives (4,
                            // 0).
                            postCount--
                            countChangeListener?.onCountChanged(postCount, 0)
                            data.remove(it)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    /**
     * Returns the simple class name, "PostListFragment".
     */
    override fun getPageName(): String {
        return PostListFragment::class.java.simpleName
    }

    /**
     * Only the own page reacts: the published mode re-inserts pending publish rows, and the liked
     * mode reloads only if a like changed.
     */
    fun refreshIfVisible() {
        if (isMinePage) {
            if (isPublish) {
                insertPublishInfos()
            } else {
                refreshIfPending()
            }
        }
    }

    private fun refreshIfPending() {
        // Returning here keeps likeSucceeded set, so the pending reload waits for the next time
        // the page is visible.
        if (!userVisibleHint) {
            return
        }

        if (likeSucceeded) {
            refreshData()
        }
        likeSucceeded = false
    }

    /**
     * Reads the publish module's pending list and puts it at index 0, so these rows lead the list;
     * a null or empty list leaves any existing rows in place.
     */
    private fun insertPublishInfos() {
        if (!userVisibleHint) {
            return
        }

        val adapter = recyclerView?.adapter
        if (adapter is ListAdapter) {
            val list =
                    DYRouter.getInstance().navigation(IModulePublishProvider::class.java)?.publishInfoList
            if (!list.isNullOrEmpty()) {
                // Old publish rows are removed first, so calling this repeatedly never stacks
                // duplicates.
                removePublishImages(adapter.data)
                adapter.data?.addAll(
                    0, toPublishImageInfos(list)
                )
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * A repeated visibility runs only the lighter refreshIfVisible and not a full reload.
     */
    override fun notifyVisibleAgain() {
        super.notifyVisibleAgain()
        refreshIfVisible()
    }

    interface OnListCountChangeListener {
        /**
         *
         * @param count
         * @param type 0动态，1喜欢歆星数
         */
        fun onCountChanged(count: Long, type: Int)
    }

    /**
     * Shows the loading state and runs a full reload.
     */
    override fun notifyVisible() {
        super.notifyVisible()
        setRefreshing(true)
        refreshData()
    }

    /**
     * Each publish start reloads the list for the current uid.
     */
    override fun onPublishStart(publishInfo: PublishInfo) {
        uid?.let {
            presenter.refresh(it)
        }
    }

    override fun showListWithCount(count: Long, list: MutableList<ListInfo>) {
        // 0 marks the published count and 1 the liked count, matching the type documented on
        // OnListCountChangeListener.
        val switchPage = if (isPublish) 0 else 1
        postCount = count
        countChangeListener?.onCountChanged(count, switchPage)
        setRefreshing(false)
        refreshLayout?.finishRefresh()
        // An empty result clears the existing adapter and returns before a new adapter is built.
        if (list.isEmpty()) {
            refreshList()
            setEmptyVisible(true)
            return
        }
        reportListShow(list)
        var listItemList = ArrayList<ListItem>()
        // The own published page gets a MineItem; every other case gets the recommend image and
        // text items from ILabelProvider, cast to their concrete types.
        if (UserInfoManager.getInstance().getUid() == uid && isPublish) {
            // 动态页才有的item
            val mineItem = MineItem()
            // In every click listener here, video clicks go to reportContentClick, read clicks go
            // to reportContentShow, and link clicks are ignored.
            mineItem.recommendListener = object : RecommendClickListener {
                override fun onVideoClick(context: Context?, url: String?, content: String?, linkType: Int, mUrl: String?) {
                    reportContentClick(url, linkType)
                }

                override fun onReadClick(context: Context?, url: String?, linkType: Int, opType: String?) {
                    reportContentShow(linkType, url)
                }

                override fun onLinkClick(context: Context?, link: String?, linkType: Int) {
                }

            }
            listItemList.add(mineItem)
        } else {
            val recommendImageItem = DYRouter.getInstance().navigation(ILabelProvider::class.java).getRecommendImageItem() as RecommendImageItem
            recommendImageItem.setClickListener(object : RecommendClickListener {
                override fun onVideoClick(context: Context?, url: String?, content: String?, linkType: Int, mUrl: String?) {
                    reportContentClick(url, linkType)
                }

                override fun onReadClick(context: Context?, url: String?, linkType: Int, opType: String?) {
                    reportContentShow(linkType, url)
                }

                override fun onLinkClick(context: Context?, link: String?, linkType: Int) {
                }

            })
            listItemList.add(recommendImageItem)
            val recommendTextItem = DYRouter.getInstance().navigation(ILabelProvider::class.java).getLabelData() as RecommendTextItem
            recommendTextItem.setClickListener(object : RecommendClickListener {
                override fun onVideoClick(context: Context?, url: String?, content: String?, linkType: Int, mUrl: String?) {
                    reportContentClick(url, linkType)
                }

                override fun onReadClick(context: Context?, url: String?, linkType: Int, opType: String?) {
                    reportContentShow(linkType, url)
                }

                override fun onLinkClick(context: Context?, link: String?, linkType: Int) {
                }

            })
            listItemList.add(recommendTextItem)
        }
        // These two items are added in every mode, after the header items above.
        listItemList.add(PublishImageItem(this))
        listItemList.add(PublishTextItem(this))
        // Each full load builds a new adapter; its onLoadMore asks the presenter for the next
        // page.
        val listAdapter = object : ListLoadMoreAdapter(context, listItemList, list) {
            override fun onLoadMore() {
                presenter.loadMore()
            }
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = listAdapter
        // Pending publish rows are placed on top of the freshly loaded data.
        insertPublishInfos()
    }


    private fun reportContentClick(contentId: String?, linkType: Int) {
        // "my" when the shown uid equals the logged-in uid, otherwise "other"; info is "pub" or
        // "like" depending on the mode.
        var type = if (UserInfoManager.getInstance().getUid() == uid) "my" else "other"

        var info = if (isPublish) "pub" else "like"
        HomePageDot.reportClickAuthor(type, uid, contentId, info, linkType.toString())
    }

    private fun reportContentShow(position: Int, contentsId: String?) {
        var type = if (UserInfoManager.getInstance().getUid() == uid) "my" else "other"
        var info = if (isPublish) "pub" else "like"
        HomePageDot.reportClickNews(type, uid, position.toString(), contentsId, info)
    }

    /**
     * Reports an exposure for each MineInfo (by feedId) and each RecommendFeedInfo (by articleId)
     * and skips other types. The position is the index within the passed list, so the first item
     * of a load-more page is reported as "0".
     */
    private fun reportListShow(list: MutableList<ListInfo>) {
        for (i in list.indices) {
            val listInfo = list.get(i)
            val viewPage = if (UserInfoManager.getInstance().getUid() == uid) "my" else "other"
            val position = i.toString()
            val info = if (isPublish) "pub" else "like"
            if (listInfo is MineInfo) {
                HomePageDot.reportExposeNews(viewPage, position, uid, info, listInfo?.feedId)
            } else if (listInfo is RecommendFeedInfo) {
                HomePageDot.reportExposeNews(viewPage, position, uid, info, listInfo?.articleId)
            }
        }
    }

    /**
     * Pull-to-refresh and auto load-more are both switched off here, although the fragment is
     * still registered as the refresh and load-more listener.
     */
    override fun onContentCreated() {
        refreshLayout = rootView.findViewById(R.id.publish_refresh_layout)
        refreshLayout?.let {
            it.setOnRefreshListener(this)
        }
        refreshLayout?.let {
            it.setOnRefreshLoadMoreListener(this)
        }
        refreshLayout?.let {
            it.setEnableAutoLoadMore(false)
        }
        context?.let {
            val header = CircleLoadingHeader(it)
            refreshLayout?.let { it1 -> it1.setRefreshHeader(header) }
        }
        refreshLayout?.let {
            it.setEnableRefresh(false)
        }
        statusView = rootView.findViewById(R.id.publish_status_view)
        statusView?.let {
            it.setErrorListener(this)
        }
        recyclerView = rootView.findViewById(R.id.publish_recycler_view)
        addDivider()
        scrollView = rootView.findViewById<NestedScrollView>(R.id.nested_scroll_view)
    }

    /**
     * Adds a vertical divider; the default drawable is set only when it can be resolved from the
     * context.
     */
    private fun addDivider() {
        val dividerDecoration = CustomDecoration(context, RecyclerView.VERTICAL, false)
        val dividerDrawable: Drawable? = context?.getDrawable(R.drawable.default_divider)
        if (dividerDrawable != null) {
            dividerDecoration.setDrawable(dividerDrawable)
        }
        recyclerView?.addItemDecoration(dividerDecoration)
    }

    /**
     * Finds rows by thumbUrl equal to the taskId, marks them uploaded and redraws the list once
     * for each match.
     */
    override fun onPublishEnd(publishInfo: PublishInfo) {
        val adapter = recyclerView?.adapter
        if (adapter is ListAdapter) {
            adapter.data?.let {
                for (listInfo in it) {
                    if (listInfo is PublishImageInfo && listInfo.thumbUrl.equals(publishInfo.taskId)) {
                        listInfo.isUploaded = true
                        // Without a title, the post text goes into originUrl and isSelected
                        // becomes false; with a title, isSelected becomes true.
                        if (TextUtils.isEmpty(publishInfo.title)) {
                            listInfo.originUrl = publishInfo.text
                            listInfo.isSelected = false
                        } else {
                            listInfo.originUrl = listInfo.originUrl
                            listInfo.isSelected = true
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * While refreshing, the scroll container is shown with the loading state; otherwise both are
     * hidden.
     */
    override fun setRefreshing(refreshing: Boolean) {
        scrollView?.visibility = if (refreshing) View.VISIBLE else View.GONE
        if (refreshing) {
            statusView?.showLoading()
        } else {
            statusView?.hide()
        }
    }

    /**
     * Shows or hides the scroll container and the status view's error view together;
     * showRefreshError calls it with true.
     */
    override fun setLoadMoreEnabled(enabled: Boolean) {
        scrollView?.visibility = if (enabled) View.VISIBLE else View.GONE
        if (enabled) {
            statusView?.showErrorView()
        } else {
            statusView?.hideErrorView()
        }
    }

    /**
     * Clears the list before showing the error view; onRetryClick starts a new reload from there.
     */
    override fun showRefreshError() {
        refreshList()
        setLoadMoreEnabled(true)
    }

    override fun showMoreList(list: MutableList<ListInfo>) {
        // The load-more footer is finished first so it stops spinning even when the page is empty.
        refreshLayout?.finishLoadMore()
        if (list.isEmpty()) {
            // 没有更多数据
            refreshLayout?.setNoMoreData(true)
            return
        }
        reportListShow(list)
        val adapter = recyclerView?.adapter
        if (adapter is ListAdapter) {
            adapter.addData(list)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Overwrites height on the matching row with the completed count; a non-numeric count is
     * ignored, but the list is still redrawn.
     */
    override fun onProgressUpdate(progressInfo: PublishProgressInfo) {
        val adapter = recyclerView?.adapter
        if (adapter is ListAdapter) {
            adapter.data?.let {
                for (listInfo in it) {
                    if (listInfo is PublishImageInfo && listInfo.thumbUrl.equals(progressInfo.taskId)) {
                        if (DYNumberUtils.isNumber(progressInfo.completedUnitCount)) {
                            listInfo.height = progressInfo.completedUnitCount.toInt()
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun setEmptyVisible(showEmpty: Boolean) {
        // Also resets the status message to the generic empty text, which callers wanting another
        // message must replace afterwards.
        scrollView?.visibility = if (showEmpty) View.VISIBLE else View.GONE
        statusView?.setMessageResIds(R.string.empty_message, 0)
        if (showEmpty) {
            statusView?.showEmptyView()
        } else {
            statusView?.showEmptyView()
        }
    }

    override fun showLoadMoreError() {
        // Ends the load-more footer and marks that load as failed.
        refreshLayout?.finishLoadMore(false)
    }

    override fun createPresenter(): IPresenter =
            if (isPublish) PublishedListPresenter() else LikeListPresenter()

    /**
     * Resets the no-more-data flag so that paging can resume after the reload.
     */
    override fun refresh() {
        refreshLayout?.setNoMoreData(false)
        refreshData()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Defaults: isMinePage true and isPublish false when the arguments lack these keys.
        arguments?.let {
            isMinePage = it.getBoolean(PersonalHomePageActivity.EXTRA_IS_MINE_PAGE, true)
            isPublish = it.getBoolean(HomepageFragment.IS_PUBLISH_KEY, false)
        }
        uid = arguments?.getString("uid")
        // Each registration below is matched by a removal in onDestroy under the same condition.
        UserKit.addUserStateListener(userStateListener)
        if (isMinePage) {
            DYRouter.getInstance().navigation(IModulePublishProvider::class.java)?.addPublishProgressCallback(this)
        }
        // Only the published mode observes deletions; removeMineItem then drops the matching row.
        if (isPublish) {
            //监听删除消息，刷新“我的”主页消息。
            ViewModelProvider(DeleteContentStoreOwner).get(DeleteContentViewModel::class.java).contentLiveData.observeForever(deleteObserver)
        }
        // Only the own liked list listens for like changes.
        if (isMinePage && !isPublish) {
            LikeManager.addListener(this) //喜欢歆星监听
        }
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_post_list)
    }

    override fun onDestroy() {
        super.onDestroy()
        UserKit.removeUserStateListener(userStateListener)
        // The shared live data is looked up again so that the same observer instance is removed.
        if (isPublish) {
            val liveData = ViewModelProvider(DeleteContentStoreOwner).get(DeleteContentViewModel::class.java).contentLiveData
            liveData.removeObserver(deleteObserver)
            // The shared store is cleared only once no observer of its live data remains.
            if (!liveData.hasObservers()) {
                DeleteContentStoreOwner.viewModelStore.clear()
            }
        }
        // Drops the publish progress callback added for the own page.
        if (isMinePage) {
            DYRouter.getInstance().navigation(IModulePublishProvider::class.java)?.removePublishProgressCallback(this)
        }
        if (isMinePage && !isPublish) {
            LikeManager.removeListener(this) //喜欢歆星监听
        }
    }

    /**
     *
     * @param success 是否操作成功,true：取消或喜欢歆星成功
     */
    override fun onLikeChangeListener(contentId: String, status: String, num: String, success: Boolean) {
        // Each change overwrites the flag, so the last result wins; a success followed by a
        // failure leaves false and no reload.
        likeSucceeded = success
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Pages forward through the same presenter that served the last refresh.
        presenter.loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Behaves like refresh(): resets paging and reloads without showing the loading state.
        this.refreshLayout?.setNoMoreData(false)
        refreshData()
    }

    override fun onRetryClick() {
        // Unlike onRefresh, this also shows the loading state before reloading.
        refreshLayout?.setNoMoreData(false)
        setRefreshing(true)
        refreshData()
    }

    companion object {
        /**
         * The bundle should carry the mode flags and the "uid" key that onCreateView reads.
         */
        fun newInstance(args: Bundle): PostListFragment {
            val fragment = PostListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     *
     *
     * 继承该类，可以只override需要的方法
     */
    inner class MyUserStateInterface : DefaultUserStateInterface() {
        /**
         * Clears the old list and reloads, so that on the own page refreshData switches uid to the
         * newly logged-in user.
         */
        override fun onLoginSuccess() {
            super.onLoginSuccess()
            refreshList()
            setRefreshing(true)
            refreshData()
        }

        /**
         * Clears the list and reloads; on the own published page refreshData then shows the login
         * prompt, and on other own-page lists the uid becomes "0".
         */
        override fun onLogout() {
            super.onLogout()
            refreshList()
            setRefreshing(true)
            refreshData()
        }
    }

}
