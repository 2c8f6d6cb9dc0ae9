/*
 * Lists system messages in a pull-to-refresh RecyclerView as the view half of an MVP pair with
 * SystemMessagePresenter. afterViewCreated and onRetryClick show loading and call
 * presenter.refresh. Pull-to-refresh also calls refresh, while pull-up or the adapter's own
 * onLoadMore calls loadMore. The presenter answers through refreshData, which replaces the rows,
 * or appendData, which adds a page. The field items is the same list the adapter renders, so those
 * methods mutate it and then notify the adapter. An empty page marks the refresh layout as having
 * no more data until the next refresh or retry resets that flag.
 */
package cn.dalroro.university.system.message

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.ListItem
import cn.dalroro.university.lib.list.ListLoadMoreAdapter
import com.dalroro.tribe.view.TitleBar
import com.dalroro.tribe.view.recyclerview.CustomDecoration
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.lib.gartania.CircleLoadingHeader
import com.evmeto.module.base.mvp.MvpFragment
import com.evmeto.tribe.module.usercenter.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dranorex.DYStatusView
import com.dranorex.api.usercenter.IMessageProvider

class SystemMessageFragment : MvpFragment<IView, IPresenter>(), IView, OnRefreshListener,
    OnRefreshLoadMoreListener, DYStatusView.ErrorEventListener {

    public companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
        fun newInstance(args: Bundle): SystemMessageFragment {
            val fragment = SystemMessageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: DYRefreshLayout? = null
    private var statusView: DYStatusView? = null

    /**
     * Null until onContentCreated; the adapter holds this same instance, so changes show after
     * notifyDataSetChanged.
     */
    private var items: MutableList<ListInfo>? = null

    private fun setupTitleBar() {
        mRootView.findViewById<TitleBar>(R.id.system_message_title_bar).run {
            setLeftIconClick(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity?.finish()
                }
            })
            setTitle("系统消息")
        }
    }

    /**
     * Context.getDrawable(int) needs API level 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onContentCreated() {
        setupTitleBar()
        recyclerView = mRootView.findViewById(R.id.system_message_recycler_view)
        val decoration =
            CustomDecoration(context, LinearLayout.VERTICAL, false).apply {
                // The divider drawable is applied only when a context is available.
                this@SystemMessageFragment.context?.getDrawable(R.drawable.default_divider)?.let {
                    setDrawable(it)
                }
            }
        recyclerView?.addItemDecoration(decoration)

        // This local list shadows the field: it holds the row type (one SystemMessageItem), while
        // the field holds the data.
        val items = ArrayList<ListItem>()
        this.items = ArrayList()
        items.add(SystemMessageItem())

        // The adapter's load-more hook also calls presenter.loadMore, alongside the refresh
        // layout's listener.
        val adapter = object : ListLoadMoreAdapter(context, items, this@SystemMessageFragment.items as ArrayList<ListInfo>) {
            override fun onLoadMore() {
                presenter.loadMore()
            }
        }

        recyclerView?.run {
            layoutManager = LinearLayoutManager(this@SystemMessageFragment.context)
            this.adapter = adapter
        }

        refreshLayout = mRootView.findViewById<DYRefreshLayout>(R.id.system_message_refresh_layout)
                ?.apply {
                    setOnRefreshListener(this@SystemMessageFragment)
                    setOnRefreshLoadMoreListener(this@SystemMessageFragment)
                    // With auto load more off, the refresh layout loads the next page only when
                    // the user pulls up.
                    setEnableAutoLoadMore(false)
                    this@SystemMessageFragment.context?.let {
                        val header = CircleLoadingHeader(it)
                        setRefreshHeader(header)
                    }
                }

        statusView = mRootView.findViewById<DYStatusView>(R.id.system_message_status_view)?.apply {
            setErrorListener(this@SystemMessageFragment)
        }
    }

    override fun createPresenter(): IPresenter {
        return SystemMessagePresenter()
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            statusView?.showLoading()
        } else {
            statusView?.hide()
        }
    }

    override fun setError(error: Boolean) {
        if (error) {
            statusView?.showErrorView()
        } else {
            statusView?.hideErrorView()
        }
    }

    override fun showError() {
        setError(true)
    }

    override fun appendData(list: List<ListInfo>) {
        // Load more is finished before the empty check, so the footer stops spinning even when the
        // page is empty.
        refreshLayout?.finishLoadMore()

        // An empty page means the list has ended; setNoMoreData(false) in onRefresh or
        // onRetryClick re-enables loading.
        if (list.isEmpty()) {
            refreshLayout?.setNoMoreData(true)
            return
        }

        items?.addAll(list)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun setEmptyState(empty: Boolean) {
        if (empty) {
            statusView?.showEmptyView()
        } else {
            statusView?.hide()
        }
    }

    override fun onLoadMoreFailed() {
        // Passing false reports the load as failed and leaves the current rows as they are.
        refreshLayout?.finishLoadMore(false)
    }

    override fun refreshData(list: List<ListInfo>) {
        setLoading(false)
        // Rows are cleared before the empty check, so an empty result leaves no stale rows behind
        // the empty view.
        items?.clear()
        if(list.isEmpty()){
            refreshLayout?.finishRefresh()
            recyclerView?.adapter?.notifyDataSetChanged()
            setEmptyState(true)
            return
        }
        refreshLayout?.finishRefresh()
        items?.addAll(list)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun afterViewCreated() {
        setLoading(true)
        presenter.refresh()
    }

    override fun getPageName(): String {
        return ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Calls clearAll on the IMessageProvider before the layout is inflated; nothing is cleared
        // if the router returns null.
        val provider = DYRouter.getInstance().navigation(IMessageProvider::class.java)
        provider?.clearAll()
        return super.createView(inflater, container, savedInstanceState, R.layout.system_message_fragment)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.refreshLayout?.setNoMoreData(false)
        presenter.refresh()
    }

    /**
     * Retrying from the error view shows loading again and clears the no-more-data flag before
     * refreshing.
     */
    override fun onRetryClick() {
        setLoading(true)
        refreshLayout?.setNoMoreData(false)
        presenter.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
