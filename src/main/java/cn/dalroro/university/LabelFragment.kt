/*
 * Shows a pull-to-refresh list of recommendation entries for one tag, reading yid, tagId and title
 * from its arguments. The first load, pull-down and error retry all call presenter.refresh, and
 * its results arrive in showItems, which installs a fresh ListLoadMoreAdapter with three row
 * renderers. Pull-up and the adapter's own onLoadMore call presenter.loadMore, and those pages
 * arrive in appendItems. These callbacks finish or reset the refresh layout's states, DYStatusView
 * shows loading, empty or error, and LabelDot receives exposure and click reports.
 */
package cn.dalroro.university

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.lib.list.ListAdapter
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListLoadMoreAdapter
import cn.dalroro.university.lib.list.business.RecommendClickListener
import cn.dalroro.university.lib.list.business.RecommendFeedInfo
import com.dalroro.tribe.view.TitleBar
import com.dalroro.tribe.view.recyclerview.CustomDecoration
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.lib.gartania.CircleLoadingHeader
import com.evmeto.module.base.mvp.MvpFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dranorex.DYStatusView
import com.dranorex.module.group.R

class LabelFragment : MvpFragment<IView, IPresenter>(), IView, OnRefreshListener,
    OnRefreshLoadMoreListener, DYStatusView.ErrorEventListener {
    /**
     * Views are found in onContentCreated. Every use goes through a safe call, so callbacks that
     * arrive before then, or with a view missing, do nothing.
     */
    private var recyclerView: RecyclerView? = null
    private var statusView: DYStatusView? = null
    private var refreshLayout: DYRefreshLayout? = null

    /**
     * Set from the arguments in onCreateView. Refresh and every load-more path run only when both
     * tagId and yid are non-null.
     */
    private var tagId: String? = null
    private var yid: String? = null
    private var title: String? = null

    companion object {
        fun newInstance(bundle: Bundle) = LabelFragment().apply {
            arguments = bundle
        }
    }

    /**
     * The reported index is the position within the list passed in, so appended pages restart at
     * "0": a page of 10 reports "0" to "9". Entries that are not RecommendFeedInfo are not
     * reported but still take an index.
     */
    private fun reportExposure(items: List<ListInfo>) {
        for (index in items.indices) {
            val item = items[index]
            if (item is RecommendFeedInfo) {
                LabelDot.exposeNews(yid, tagId, "$index", item.articleId)
            }
        }
    }

    override fun getPageName(): String {
        return ""
    }

    /**
     * The default_divider drawable is set only when both the context and the drawable are
     * non-null. Otherwise the decoration is added without setDrawable.
     */
    private fun addDivider() {
        val divider = CustomDecoration(context, LinearLayoutManager.VERTICAL, false)
        context?.let { das ->
            das.getDrawable(com.dranorex.module.group.R.drawable.default_divider)?.let {
                divider.setDrawable(it)
            }
        }
        recyclerView?.addItemDecoration(divider)
    }

    override fun onContentCreated() {
        recyclerView = rootView.findViewById(R.id.label_recycler_view)
        addDivider()
        val titleBar = rootView.findViewById<TitleBar>(R.id.label_title_bar)
        titleBar.setLeftIconWithClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })
        title?.let {
            titleBar.setTitle(it)
        }
        refreshLayout = rootView.findViewById(R.id.label_refresh_layout)
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Disables automatic load-more on reaching the bottom. Paging relies on the onLoadMore
        // callbacks instead.
        refreshLayout?.setEnableAutoLoadMore(false)
        context?.let { context ->
            val header = CircleLoadingHeader(context)
            refreshLayout?.setRefreshHeader(header)
        }

        statusView = rootView.findViewById(R.id.label_status_view)
        statusView?.setErrorListener(this)
    }

    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            statusView?.showLoading()
        } else {
            statusView?.hide()
        }
    }

    override fun showError(isError: Boolean) {
        if (isError) {
            statusView?.showErrorView()
        } else {
            statusView?.hideErrorView()
        }
    }

    override fun createPresenter(): IPresenter {
        return LabelPresenter()
    }

    /**
     * The pending load-more is finished in every case. An empty page counts as the end and sets
     * no-more-data, which onRefresh, onRetryClick and afterViewCreated clear again.
     */
    override fun appendItems(items: List<ListInfo>) {
        refreshLayout?.finishLoadMore()
        if (items.isEmpty()) {
            refreshLayout?.setNoMoreData(true)
            return
        }
        reportExposure(items)
        val adapter = recyclerView?.adapter
        // If the adapter is not a ListAdapter, including when none is set yet, the page is
        // discarded after its exposure was reported.
        if (adapter is ListAdapter) {
            adapter.addData(items)
            adapter.notifyDataSetChanged()
        }
    }

    override fun showEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            statusView?.showEmptyView()
        } else {
            statusView?.hide()
        }
    }

    /**
     * A refresh result replaces the whole adapter, so pages appended earlier are dropped and a new
     * layout manager starts the list from the top.
     */
    override fun showItems(items: List<ListInfo>) {
        showLoading(false)
        if (items.isEmpty()) {
            // For an empty result the old adapter stays in place behind the empty view.
            refreshLayout?.finishRefresh()
            showEmpty(true)
            return
        }
        reportExposure(items)
        refreshLayout?.finishRefresh()
        // Adds renderers for image, text and label rows. The click listeners read yid and tagId
        // when a click happens, not when they are built.
        val itemList = ArrayList<ListItem>()

        itemList.add(CommonImageItem().apply {
            setClickListener(object : RecommendClickListener {
                override fun onVideoClick(
                    context: Context?,
                    authorId: String?,
                    trackingId: String?,
                    position: Int,
                    secondaryContent: String?
                ) {
                    LabelDot.clickAuthor(authorId, yid, tagId, "$position", trackingId)
                }

                override fun onReadClick(
                    context: Context?,
                    articleId: String?,
                    position: Int,
                    primaryContent: String?
                ) {
                    LabelDot.clickNews(tagId, yid, articleId, "$position")
                }

                // Link clicks produce no LabelDot report.
                override fun onLinkClick(
                    context: Context?,
                    link: String?,
                    position: Int
                ) {
                }
            })
        })
        itemList.add(CommonTextItem().apply {
            setClickListener(object : RecommendClickListener {
                override fun onVideoClick(
                    context: Context?,
                    authorId: String?,
                    trackingId: String?,
                    position: Int,
                    secondaryContent: String?
                ) {
                    LabelDot.clickAuthor(authorId, yid, tagId, "$position", trackingId)
                }

                override fun onReadClick(
                    context: Context?,
                    articleId: String?,
                    position: Int,
                    primaryContent: String?
                ) {
                    LabelDot.clickNews(tagId, yid, articleId, "$position")
                }

                override fun onLinkClick(
                    context: Context?,
                    link: String?,
                    position: Int
                ) {
                }
            })
        })
        itemList.add(LabelItem())

        // The adapter's own onLoadMore requests the next page with the same ids as the pull-up
        // path.
        val adapter = object : ListLoadMoreAdapter(context, itemList, items.toMutableList()) {
            override fun onLoadMore() {
                tagId?.let {
                    yid?.let { yid -> presenter.loadMore(yid, it) }
                }
            }
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
    }

    /**
     * Only code -1 also sets no-more-data. Any other code leaves paging open so the user can pull
     * again.
     */
    override fun onLoadMoreFailed(code: Int, msg: String?) {
        refreshLayout?.finishLoadMore(false)
        if (code == -1) {
            refreshLayout?.setNoMoreData(true)
        }
    }

    /**
     * Its retry event comes back to onRetryClick through the listener set in onContentCreated.
     */
    override fun onRefreshFailed(code: Int, msg: String?) {
        refreshLayout?.finishRefresh(false)
        showError(true)
    }

    /**
     * First load: shows loading and clears no-more-data before refreshing. If tagId or yid is
     * missing, no request is sent and the loading view stays up.
     */
    override fun afterViewCreated() {
        showLoading(true)
        refreshLayout?.setNoMoreData(false)
        tagId?.let { tagId ->
            yid?.let {
                presenter.refresh(it, tagId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing key leaves the field null, which disables refresh and load-more.
        tagId = arguments?.getString(LabelConstant.LABEL_TAG_ID)
        yid = arguments?.getString(LabelConstant.LABEL_YID)
        title = arguments?.getString(LabelConstant.LABEL_TITLE)
        if (TextUtils.isEmpty(title)) {
            title = "标签页"
        }
        // Reported each time the view is created, even when tagId is null.
        LabelDot.exposeLabel(tagId)
        return super.createView(inflater, container, savedInstanceState, R.layout.label_fragment)
    }

    override fun onDestroy() {
        // Sent from onDestroy, so it fires on any destruction of the fragment, not only after the
        // back icon.
        LabelDot.clickBack(tagId)
        super.onDestroy()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        tagId?.let { id ->
            yid?.let { yid ->
                presenter.loadMore(yid, id)
            }
        }
    }

    /**
     * Clears no-more-data first, since an earlier empty page or a -1 failure may have set it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.refreshLayout?.setNoMoreData(false)
        tagId?.let { id ->
            yid?.let {
                presenter.refresh(it, id)
            }
        }
    }

    /**
     * Repeats afterViewCreated: loading view, no-more-data cleared, then refresh.
     */
    override fun onRetryClick() {
        showLoading(true)
        refreshLayout?.setNoMoreData(false)
        tagId?.let { id ->
            yid?.let { yid ->
                presenter.refresh(yid, id)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
