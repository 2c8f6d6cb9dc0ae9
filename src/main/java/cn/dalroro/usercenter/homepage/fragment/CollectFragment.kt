/*
 * Shows a paged list of collected content for the user whose uid arrives in the fragment
 * arguments. The presenter loads pages and calls back into showRefreshList, showMoreList and the
 * error methods, which change dataList and then call notifyDataSetChanged. The call order is
 * fixed: onCreateView reads uid and registers with CollectManager, onContentCreated wires the
 * views, afterViewCreated starts the first load, and onDestroy unregisters. Collect and uncollect
 * events from CollectManager edit dataList in place without reloading through the presenter.
 * Exposures and clicks go to HomePageDot, tagged "my" when uid is the logged-in user and "other"
 * otherwise.
 */
package cn.dalroro.usercenter.homepage.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalroro.university.lib.list.ListAdapter
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.business.RecommendClickListener
import cn.dalroro.university.lib.list.business.RecommendFeedInfo
import cn.dalroro.university.lib.list.business.RecommendImageItem
import cn.dalroro.university.lib.list.business.RecommendTextItem
import cn.dalroro.usercenter.homepage.dot.HomePageDot
import cn.dalroro.usercenter.homepage.mvp.CollectPresenter
import cn.dalroro.usercenter.homepage.mvp.ICollectPresenter
import cn.dalroro.usercenter.homepage.mvp.ICollectView
import cn.dalroro.usercenter.homepage.mvp.IFragmentRefresh

import com.dalroro.tribe.view.recyclerview.CustomDecoration
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.lib.gartania.CircleLoadingHeader
import com.evmeto.module.base.mvp.MvpFragment
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.evmeto.tribe.module.label.ILabelProvider
import com.evmeto.tribe.module.usercenter.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dranorex.DYStatusView
import com.dranorex.api.group.IModuleGroup
import com.dranorex.api.group.manager.CollectManager
import com.dranorex.api.group.manager.ICollectListener

class CollectFragment : MvpFragment<ICollectView, ICollectPresenter>(), ICollectView,
        OnRefreshListener, OnRefreshLoadMoreListener, DYStatusView.ErrorEventListener, ICollectListener,
IFragmentRefresh {

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: DYRefreshLayout? = null
    private var statusView: DYStatusView? = null
    /**
     * Stays null until onContentCreated runs; the same list object is handed to the adapter there.
     */
    private var dataList: MutableList<ListInfo>? = null
    /**
     * Visible only while statusView shows its loading, empty or error state, and set to GONE
     * otherwise.
     */
    private var scrollView: NestedScrollView? = null

    /**
     * Author whose collections are listed; read from the "uid" argument in onCreateView and passed
     * to every presenter call except refresh().
     */
    private var uid: String? = null
    override fun getPageName(): String {
        return ""
    }

    companion object {
        /**
         * The args Bundle should carry a "uid" string, because onCreateView reads that key.
         */
        fun newInstance(args: Bundle): CollectFragment {
            val fragment = CollectFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clears the no-more-data flag, so load more works again after an earlier empty page ended
        // paging.
        this.refreshLayout?.setNoMoreData(false)
        presenter.refresh(uid)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore(uid)
    }

    override fun setEmptyVisible(v: Boolean) {
        if (v) {
            scrollView?.visibility = View.VISIBLE
            statusView?.showEmptyView()
        } else {
            scrollView?.visibility = View.GONE
            statusView?.hideEmptyView()
        }

    }

    override fun onRetryClick() {
        setRefreshing(true)
        refreshLayout?.setNoMoreData(false)
        presenter.refresh(uid)
    }

    /**
     * An empty page marks the end of paging: the footer switches to no-more-data and the list
     * stays as it is. Otherwise the new items are reported as exposed and appended after the
     * existing ones.
     */
    override fun showMoreList(publishList: MutableList<ListInfo>) {
        refreshLayout?.finishLoadMore()
        if (publishList.isEmpty()) {
            refreshLayout?.setNoMoreData(true)
            return
        }
        reportListExpose(publishList)
        dataList?.addAll(publishList)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun reportItemClick(articleId: String?, position: Int) {
        var userType = ""
        // The same "my"/"other" choice is repeated in all three report helpers, comparing the
        // logged-in uid with the listed uid.
        if (UserInfoManager.getInstance().uid == uid) {
            userType = "my"
        } else {
            userType = "other"
        }
        HomePageDot.reportClickAuthor(userType, uid, articleId, "collect", position.toString())
    }

    private fun reportItemExpose(position: Int, articleId: String?) {
        var userType = ""
        if (UserInfoManager.getInstance().uid == uid) {
            userType = "my"
        } else {
            userType = "other"
        }
        HomePageDot.reportClickNews(userType, uid, "$position", articleId, "collect")
    }

    private fun reportListExpose(publishList: MutableList<ListInfo>) {
        var userType = ""
        if (UserInfoManager.getInstance().uid == uid) {
            userType = "my"
        } else {
            userType = "other"
        }
        // Positions count from 0 within the page passed in, so the first item of a loaded-more
        // page is also reported as 0. Items that are not RecommendFeedInfo are skipped but still
        // take up an index.
        for ((position, listInfo) in publishList.withIndex()) {
            if (listInfo is RecommendFeedInfo) {
                HomePageDot.reportExposeNews(userType, "$position", uid, "collect", listInfo.articleId)
            }

        }
    }

    override fun showLoadMoreError() {
        refreshLayout?.finishLoadMore(false)
    }


    private fun initDecoration() {
        // The divider drawable is set only when the fragment has a context and the drawable
        // resolves; otherwise the decoration keeps its default.
        val decoration = CustomDecoration(context, DividerItemDecoration.VERTICAL, false)
        context?.getDrawable(R.drawable.default_divider)?.let { decoration.setDrawable(it) }
        recyclerView?.addItemDecoration(decoration)
    }

    override fun onContentCreated() {
        recyclerView = rootView.findViewById(R.id.collect_recycler_view)
        initDecoration()
        val list = arrayListOf<ListItem>()

        // Both item types come from the ILabelProvider found through the router. A cast throws
        // ClassCastException if the provider returns a different item type.
        val imageBigItem = DYRouter.getInstance().navigation(ILabelProvider::class.java).getCommonImageItem() as RecommendImageItem
        imageBigItem.setClickListener(object : RecommendClickListener {
            override fun onLinkClick(context: Context?, url: String?, position: Int) {

            }

            override fun onVideoClick(context: Context?, tlink: String?, progressStr: String?, position: Int, articleId: String?) {
                reportItemClick(progressStr, position)
            }

            override fun onReadClick(context: Context?, tlink: String?, position: Int, articleId: String?) {
                reportItemExpose(position, tlink)
            }
        })
        list.add(imageBigItem)
        val imageSmallItem = DYRouter.getInstance().navigation(ILabelProvider::class.java).getTextItem() as RecommendTextItem
        imageSmallItem.setClickListener(object : RecommendClickListener {
            override fun onLinkClick(context: Context?, url: String?, position: Int) {
            }

            override fun onVideoClick(context: Context?, tlink: String?, progressStr: String?, position: Int, articleId: String?) {
                reportItemClick(progressStr, position)
            }

            override fun onReadClick(context: Context?, tlink: String?, position: Int, articleId: String?) {
                reportItemExpose(position, tlink)
            }
        })
        list.add(imageSmallItem)

        // dataList must exist before the adapter is built, because the adapter is created with it.
        dataList = mutableListOf()
        val adapter = ListAdapter(context, list, dataList as ArrayList<ListInfo>)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        refreshLayout = rootView.findViewById(R.id.collect_refresh_layout)
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Pull-to-refresh and automatic load-on-scroll are both off, so new pages load only when
        // the user pulls up. Reloads come from retry, refresh() or afterViewCreated.
        refreshLayout?.setEnableAutoLoadMore(false)
        refreshLayout?.setEnableRefresh(false)
        context?.let {
            val header = CircleLoadingHeader(it)
            refreshLayout?.setRefreshHeader(header)
        }
        statusView = rootView.findViewById(R.id.collect_status_view)
        statusView?.setErrorListener(this)
        scrollView = rootView.findViewById(R.id.nested_scroll_view)
    }

    /**
     * dataList is cleared first, so an empty result leaves an empty list and shows the empty
     * state. The refresh is finished only on the non-empty path.
     */
    override fun showRefreshList(publishList: MutableList<ListInfo>) {
        setRefreshing(false)
        dataList?.clear()
        if (publishList.isEmpty()) {
            recyclerView?.adapter?.notifyDataSetChanged()
            setEmptyVisible(true)
            return
        }
        reportListExpose(publishList)
        refreshLayout?.finishRefresh()
        dataList?.addAll(publishList)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun createPresenter(): ICollectPresenter {
        return CollectPresenter()
    }

    override fun showRefreshError() {
        // Shows statusView's error view, whose retry button leads to onRetryClick.
        setLoadMoreEnabled(true)
    }

    override fun refresh() {
        refreshLayout?.setNoMoreData(false)
        // Entry point for IFragmentRefresh; it requests with the logged-in user's uid, not the uid
        // field.
        presenter.refresh(UserInfoManager.getInstance().uid)
    }

    /**
     * true shows the loading indicator inside the visible scrollView; false hides both scrollView
     * and statusView.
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
     * true shows the error view inside the visible scrollView; false hides both scrollView and the
     * error view.
     */
    override fun setLoadMoreEnabled(enabled: Boolean) {
        scrollView?.visibility = if (enabled) View.VISIBLE else View.GONE
        if (enabled) {
            statusView?.showErrorView()
        } else {
            statusView?.hideErrorView()
        }
    }

    override fun afterViewCreated() {
        // Runs after the views are wired, so the loading state and the first refresh find the
        // views set up.
        setRefreshing(true)
        presenter.refresh(uid)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // uid is read before the view is created, so afterViewCreated can pass it to the
        // presenter.
        uid = arguments?.getString("uid")
        // This registration is paired with removeListener in onDestroy.
        CollectManager.addListener(this)
        return createView(inflater, container, savedInstanceState, R.layout.collect_fragment)
    }

    override fun onCollectChanged(favorite: Boolean, favoriteBean: DetailInfoBean?, isLogged: Boolean) {
        // Events are ignored when not logged in. Example: with the list [A, B], collecting C gives
        // [C, A, B], collecting A again changes nothing, and uncollecting B gives [C, A].
        if (isLogged) {
            if (favorite) {
                var hasExit = false
                for (info in dataList!!) {
                    if (info is RecommendFeedInfo) {
                        if (favoriteBean?.contentId == info.articleId) {
                            hasExit = true
                            break
                        }
                    }
                }
                // A new favorite is converted through IModuleGroup and placed at index 0, so it
                // appears at the top.
                if (!hasExit) {
                    dataList?.add(0, DYRouter.getInstance().navigation(IModuleGroup::class.java).convertDetailInfo(favoriteBean) as ListInfo)
                }
            } else {
                for (info in dataList!!) {
                    if (info is RecommendFeedInfo) {
                        if (favoriteBean?.contentId == info.articleId) {
                            // The break is needed: continuing the for-each loop after removing
                            // from the list would throw ConcurrentModificationException.
                            dataList?.remove(info)
                            break
                        }
                    }

                }
            }
            // Recomputes the empty state after the edit, so removing the last item shows the empty
            // view; a null dataList counts as not empty.
            setEmptyVisible(dataList?.isEmpty() ?: false)
            recyclerView?.adapter?.notifyDataSetChanged()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in onCreateView, so CollectManager stops calling this
        // fragment after it is destroyed.
        CollectManager.removeListener(this)
    }
}
