/*
 * Shows the received-likes list and drives it through the presenter: onContentCreated wires the
 * views, afterViewCreated starts the first load, and pull-to-refresh, load-more and the status
 * view's retry call loadData or loadMore. The presenter answers through the IView callbacks, which
 * replace or extend listData, the list the adapter reads directly, then notify the adapter.
 * DYStatusView covers the loading, empty and error states, while the refresh layout tracks refresh
 * and load-more completion and the no-more-data flag.
 */
package cn.dalroro.university.like.received

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListLoadMoreAdapter
import com.dalroro.tribe.view.TitleBar
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.lib.gartania.CircleLoadingHeader
import com.evmeto.module.base.mvp.MvpFragment
import com.evmeto.tribe.module.usercenter.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dranorex.DYStatusView
import com.dranorex.api.usercenter.IMessageProvider

class LikeReceivedFragment: MvpFragment<IView, IPresenter>(), IView, OnRefreshListener, OnRefreshLoadMoreListener, DYStatusView.ErrorEventListener {

    var recyclerView : RecyclerView? = null
    var refreshLayout : DYRefreshLayout? = null
    /**
     * The same list object is handed to the adapter, so here it is only cleared and filled in
     * place, never replaced, and each change is followed by notifyDataSetChanged.
     */
    var listData : MutableList<ListInfo>? = null
    var statusView : DYStatusView? = null
    private fun initTitleBar() {
        val titleBar: TitleBar = mRootView.findViewById(R.id.likereceived_title_bar)
        titleBar.setLeftIconClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })
        titleBar.setTitle("收到的点赞")
    }
    override fun onContentCreated() {
        initTitleBar()
        recyclerView = mRootView.findViewById(R.id.likereceived_recycler_view)
        // One renderer per row view type the list may hold.
        val list: MutableList<ListItem> = ArrayList()
        listData = ArrayList()
        list.add(LikeReceivedItem())
        list.add(LikeReceivedOnlyTextItem())
        // Load-more is reachable both from this adapter hook and from the refresh layout's
        // onLoadMore, and both call presenter.loadMore.
        val adapter = object: ListLoadMoreAdapter(context, list, listData as ArrayList<ListInfo>) {
            override fun onLoadMore() {
                presenter.loadMore()
            }
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        refreshLayout = mRootView.findViewById(R.id.likereceived_refresh_layout)
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Turns off the refresh layout's automatic load-more when the list reaches its end.
        refreshLayout?.setEnableAutoLoadMore(false)
        context?.let {
            val header = CircleLoadingHeader(it)
            refreshLayout?.setRefreshHeader(header)
        }
        statusView = mRootView.findViewById(R.id.likereceived_status_view)
        statusView?.setErrorListener(this)

    }

    // The presenter is attached in onViewCreated, after onContentCreated: the first load waits for it.
    override fun afterViewCreated() {
        onFirstLoad()
    }

    override fun createPresenter(): IPresenter = LikeReceivedPresenter()

    override fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            statusView?.showLoading()
        } else {
            statusView?.hide()
        }
    }

    override fun setErrorState(isError: Boolean) {
        if (isError) {
            statusView?.showErrorView()
        } else {
            statusView?.hideErrorView()
        }
    }

    override fun showErrorState() {
        // The refresh is finished as failed before the error view shows, so a failed
        // pull-to-refresh also stops its header.
        refreshLayout?.finishRefresh(false)
        setErrorState(true)
    }

    /**
     * Load-more is finished first in every case. An empty page means paging is done:
     * setNoMoreData(true) blocks further load-more until onRefresh or onRetryClick clears it.
     */
    override fun appendData(infoList: List<ListInfo>) {
        refreshLayout?.finishLoadMore()
        if (infoList.isEmpty()) {
            refreshLayout?.setNoMoreData(true)
        } else {
            listData?.addAll(infoList)
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    override fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            statusView?.showEmptyView()
        } else {
            statusView?.hide()
        }
    }

    override fun loadMoreFailed() {
        refreshLayout?.finishLoadMore(false)
    }

    /**
     * Replaces the whole list: e.g. three shown rows and a refresh returning zero items leaves
     * zero rows plus the empty view, while five items replace the three. setLoadingState(false)
     * runs hide() first, which also removes an earlier empty view.
     */
    override fun refreshData(infoList: List<ListInfo>) {
        setLoadingState(false)
        listData?.clear()
        if (infoList.isEmpty()) {
            // Notified even though nothing is added, so the cleared rows leave the screen.
            recyclerView?.adapter?.notifyDataSetChanged()
            refreshLayout?.finishRefresh()
            setEmptyState(true)
        } else {
            refreshLayout?.finishRefresh()
            listData?.addAll(infoList)
            recyclerView?.adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Shows the full-page loading view before the request; refreshData hides it again.
     */
    fun onFirstLoad() {
        setLoadingState(true)
        presenter.loadData()
    }

    override fun getPageName(): String {
        return ""
    }

    /**
     * Each time the view is built, the message provider's unread count is cleared, if the router
     * resolves one, before the layout is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //清空消息角标
        DYRouter.getInstance().navigation(IMessageProvider::class.java)?.clearUnread()
        return super.createView(inflater, container, savedInstanceState, R.layout.like_received_fragment)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clears the no-more-data flag an empty appendData may have set, so paging works again
        // after the refresh.
        this.refreshLayout?.setNoMoreData(false)
        presenter.loadData()
    }

    /**
     * Retry follows the first-load path and also resets the no-more-data flag.
     */
    override fun onRetryClick() {
        setLoadingState(true)
        refreshLayout?.setNoMoreData(false)
        presenter.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    companion object {
        /**
         * The bundle is stored as given; the activity passes an empty one.
         */
        fun newInstance(args: Bundle): LikeReceivedFragment {
            val fragment = LikeReceivedFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
