/*
 * Shows the browsing history as a paged list and lets the user clear it. afterViewCreated starts
 * the first fetch through presenter.loadMore, whose result arrives in appendList, and load-more
 * gestures call presenter.loadData, whose result arrives in showList. Both append into the items
 * list that the adapter holds and then notify it. The DYStatusView covers the loading, empty and
 * error states, and the title bar's right text is enabled only while there is something to clear.
 */
package cn.dalroro.usercenter.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListLoadMoreAdapter
import cn.dalroro.university.lib.list.business.RecommendFeedInfo
import cn.dalroro.university.lib.list.business.RecommendImageItem
import cn.dalroro.university.lib.list.business.RecommendTextItem
import com.dalroro.tribe.actionSheet.CommonActionSheet
import com.dalroro.tribe.actionSheet.ItemClickListener
import com.dalroro.tribe.view.TitleBar
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.lib.gartania.CircleLoadingHeader
import com.evmeto.module.base.mvp.MvpFragment
import com.evmeto.tribe.module.label.ILabelProvider
import com.evmeto.tribe.module.usercenter.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dranorex.DYStatusView
import com.dranorex.api.usercenter.homepage.IHomepageProvider

/**
 * Description : 浏览历史
 */
class HistoryFragment : MvpFragment<IView, IPresenter>(), IView, OnRefreshListener, OnRefreshLoadMoreListener, DYStatusView.ErrorEventListener {

    private var refreshLayout: DYRefreshLayout? = null

    private var titleBar: TitleBar? = null

    private var recyclerView: RecyclerView? = null

    private var statusView: DYStatusView? = null

    /**
     * The adapter is given this same list, so every append or clear here must be followed by
     * notifyDataSetChanged.
     */
    private var items: MutableList<ListInfo>? = null


    override fun createPresenter(): IPresenter {
        return HistoryPresenter()
    }

    override fun getPageName(): String {
        return ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val service = DYRouter.getInstance().navigation(IHomepageProvider::class.java)
        // If a homepage provider is found, it is released before the view is inflated; a missing
        // provider is skipped by the safe call.
        service?.release()
        return super.createView(inflater, container, savedInstanceState, R.layout.history_fragment)
    }

    override fun onContentCreated() {

        refreshLayout = rootView.findViewById(R.id.history_refresh_layout) as DYRefreshLayout?
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Pull-to-refresh and automatic load-more are off, so pages load only through the
        // load-more gesture or the adapter's onLoadMore, and onRefresh stays empty.
        refreshLayout?.setEnableAutoLoadMore(false)
        refreshLayout?.setEnableRefresh(false)
        context?.let { CircleLoadingHeader(it) }?.let { refreshLayout?.setRefreshHeader(it) }

        statusView = rootView.findViewById(R.id.history_status_view) as DYStatusView?
        statusView?.setErrorListener(this)

        titleBar = rootView.findViewById(R.id.history_title_bar) as TitleBar?
        titleBar?.setLeftIconClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })
        titleBar?.title = "浏览历史"
        titleBar?.setRightTextWithColor("清空", object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The homepage provider is asked to refresh as soon as the sheet opens, whether or
                // not the user then confirms.
                val service = DYRouter.getInstance().navigation(IHomepageProvider::class.java)
                service?.refresh()

                val actionSheet = CommonActionSheet(context)
                // Confirming calls presenter.clear, and on success the presenter calls showError,
                // which empties the list.
                actionSheet.addItem("确认", ItemClickListener {
                    presenter.clear()
                })
                actionSheet.addTitle("确认要清空浏览历史吗？")
                actionSheet.show()
            }
        }, "#FFD223")
        // The text is enabled at start, disabled by showError after a clear, and enabled again by
        // appendList when data arrives.
        titleBar?.setRightTextEnableOnly(true)

        recyclerView = rootView.findViewById(R.id.history_recycler_view) as RecyclerView?

        // header
        val listItems = ArrayList<ListItem>()
        // These item types are handed to the adapter: the time header, plus an image item and a
        // text item from the label provider. The casts throw if the provider returns other types.
        listItems.add(HistoryTimeListItem())
        listItems.add(DYRouter.getInstance().navigation(ILabelProvider::class.java).createImageItem() as RecommendImageItem)
        listItems.add(DYRouter.getInstance().navigation(ILabelProvider::class.java).getLabelData() as RecommendTextItem)

        // items
        items = ArrayList()

        // The cast holds because items was just created as an ArrayList. The adapter keeps this
        // same instance, so the fragment mutates items rather than passing in new lists.
        val adapter = object : ListLoadMoreAdapter(context, listItems, items as ArrayList<ListInfo>) {
            override fun onLoadMore() {
                presenter.loadData()
            }
        }

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
    }

    override fun afterViewCreated() {
        // The status view shows its loading state, then the first page is fetched; appendList
        // hides the loading state again.
        setRefreshing(true)
        presenter.loadMore()
    }

    /**
     * 控制加载视图
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            statusView?.showLoading()
        } else {
            statusView?.hide()
        }
    }

    /**
     * 控制错误视图
     */
    override fun setLoadMoreEnabled(enable: Boolean) {
        // Passing true shows the status error view, whose retry reaches onRetryClick; passing
        // false hides it.
        if (enable) {
            statusView?.showErrorView()
        } else {
            statusView?.hideErrorView()
        }
    }


    /**
     * 显示错误视图
     */
    override fun hideLoading() {
        // The presenter calls this when the first-page request fails, so it shows the error view
        // rather than only hiding a spinner.
        setLoadMoreEnabled(true)
    }

    /**
     * 追加列表
     */
    override fun showList(list: MutableList<ListInfo>) {
        // The load-more footer is finished first so it stops even on an empty page. An empty page
        // then sets no-more-data, which stays set until onRetryClick clears it.
        refreshLayout?.finishLoadMore()

        if (list.isEmpty()) {
            refreshLayout?.setNoMoreData(true)
            return
        }

        reportFeedItems(list)

        items?.addAll(list)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * 加载更多失败
     */
    override fun showEmptyView() {
        // This runs from loadData when there is no offset or the request fails;
        // finishLoadMore(false) ends the footer as failed.
        refreshLayout?.finishLoadMore(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadData()
    }

    /**
     * A retry restarts from the first page: it shows the loading view, resets no-more-data, then
     * calls presenter.loadMore.
     */
    override fun onRetryClick() {
        setRefreshing(true)
        refreshLayout?.setNoMoreData(false)
        presenter.loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    /**
     * 显示列表
     */
    override fun appendList(list: MutableList<ListInfo>) {
        // 取消刷新
        setRefreshing(false)

        // An empty first page shows the empty view and leaves the clear text as it was.
        if (list.isEmpty()) {
            setEmptyVisible(true)
            return
        }

        reportFeedItems(list)

        titleBar?.setRightTextEnableOnly(true)

        items?.addAll(list)
        recyclerView?.adapter?.notifyDataSetChanged()

        refreshLayout?.finishRefresh()
    }

    /**
     * 显示空视图
     */
    override fun setEmptyVisible(isVisible: Boolean) {
        if (isVisible) {
            statusView?.showEmptyView()
        } else {
            statusView?.hide()
        }
    }

    /**
     * 清空后的状态
     */
    override fun showError() {
        items?.clear()
        // The adapter holds this list: without a notify it keeps laying out rows that are gone.
        recyclerView?.adapter?.notifyDataSetChanged()

        // 右上角的文字不可点击
        titleBar?.setRightTextEnableOnly(false)
        // With no data left, the empty view replaces the list; a later appendList with data
        // enables the clear text again.
        setEmptyVisible(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun openHomepage(tabId: String) {
        val service = DYRouter.getInstance().navigation(IHomepageProvider::class.java)
        service?.selectTab(tabId)
    }

    /**
     * For each RecommendFeedInfo in a page, passes its articleId to the homepage provider's
     * showTab; other ListInfo types, such as time headers, are skipped.
     */
    private fun reportFeedItems(list: MutableList<ListInfo>) {
        for (info in list) {
            if (info is RecommendFeedInfo) {
                val service = DYRouter.getInstance().navigation(IHomepageProvider::class.java)
                service?.showTab((info as RecommendFeedInfo).articleId)
            }
        }
    }

    companion object {
        fun newInstance(args: Bundle): HistoryFragment {
            val fragment = HistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
