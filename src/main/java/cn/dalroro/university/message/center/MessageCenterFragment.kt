package cn.dalroro.university.message.center

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranorex.DYStatusView
import com.dranorex.api.group.bean.MyPageBean
import com.dranorex.api.group.net.MyPageApi
import com.dranorex.api.usercenter.ILikeReceivedProvider
import com.dranorex.api.usercenter.IModuleUserCenterProvider
import com.dranorex.api.usercenter.ISystemMessageProvider
import com.dranorex.api.usercenter.bean.MessageBean
import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.sdk.user.UserKit
import com.evmeto.sdk.user.callback.DefaultUserStateInterface
import com.evmeto.tribe.module.usercenter.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * The home's messages tab: entries to the likes received and the system messages, each with its
 * unread count, the recommended-activity banner, and the comments received
 * (GET /v1/msgcenter/queryCommentMsg, 20 a page, pull to refresh, load more at the end).
 * Logged out, it asks the user to log in.
 */
class MessageCenterFragment : Fragment(), OnRefreshLoadMoreListener, DYStatusView.ErrorEventListener {

    companion object {
        const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(): MessageCenterFragment {
            return MessageCenterFragment()
        }
    }

    private var likeCountView: TextView? = null
    private var systemCountView: TextView? = null
    private var commentTitleView: TextView? = null
    private var loginTipView: TextView? = null
    private var refreshLayout: DYRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var statusView: DYStatusView? = null

    private val comments = ArrayList<MyPageBean>()
    private val adapter = CommentMessageAdapter(comments)
    private var offset = 0
    private var loading = false

    private val countObserver = Observer<Map<String, Int>> { showCounts(it) }

    private val userStateListener = object : DefaultUserStateInterface() {
        override fun onLoginSuccess() {
            refresh()
        }

        override fun onLogout() {
            refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.message_center_fragment, container, false)
        likeCountView = root.findViewById(R.id.message_center_like_count)
        systemCountView = root.findViewById(R.id.message_center_system_count)
        commentTitleView = root.findViewById(R.id.message_center_comment_title)
        loginTipView = root.findViewById(R.id.message_center_login_tip)
        refreshLayout = root.findViewById(R.id.message_center_refresh_layout)
        recyclerView = root.findViewById(R.id.message_center_comment_list)
        statusView = root.findViewById(R.id.message_center_status_view)

        root.findViewById<View>(R.id.message_center_like_entry)?.setOnClickListener {
            MessageCenterDot.reportClickGetLike()
            context?.let { DYRouter.getInstance().navigation(ILikeReceivedProvider::class.java)?.openLikeReceived(it) }
        }
        root.findViewById<View>(R.id.message_center_system_entry)?.setOnClickListener {
            MessageCenterDot.reportClickSysMessage()
            context?.let { DYRouter.getInstance().navigation(ISystemMessageProvider::class.java)?.openSystemMessage(it) }
        }
        loginTipView?.setOnClickListener {
            context?.let { DYRouter.getInstance().navigation(IModuleUserCenterProvider::class.java)?.openSettings(it) }
        }

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        refreshLayout?.setEnableAutoLoadMore(false)
        statusView?.setErrorListener(this)

        MessageUnreadManager.counts.observe(viewLifecycleOwner, countObserver)
        UserKit.addUserStateListener(userStateListener)
        MessageCenterDot.reportExposeMessage()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // refresh() needs getView(), which is set only after onCreateView returns.
        refresh()
    }

    override fun onResume() {
        super.onResume()
        if (isVisible) {
            onShown()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onShown()
        }
    }

    /**
     * The tab is on screen: the comments shown are read.
     */
    private fun onShown() {
        if (UserInfoManager.getInstance().isLoggedIn() && comments.isNotEmpty()) {
            MessageUnreadManager.markTypeRead(MessageBean.TYPE_COMMENT_RECEIVED)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        UserKit.removeUserStateListener(userStateListener)
    }

    /**
     * Loads the first page of comments again, or shows the login prompt when logged out.
     */
    fun refresh() {
        if (view == null) {
            return
        }
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            comments.clear()
            adapter.notifyDataSetChanged()
            loginTipView?.visibility = View.VISIBLE
            refreshLayout?.visibility = View.GONE
            statusView?.hide()
            showCounts(emptyMap())
            return
        }
        loginTipView?.visibility = View.GONE
        refreshLayout?.visibility = View.VISIBLE
        if (comments.isEmpty()) {
            statusView?.showLoading()
        }
        loadPage(0)
    }

    private fun loadPage(pageOffset: Int) {
        if (loading) {
            return
        }
        loading = true
        ServiceGenerator.createService(MyPageApi::class.java)
            .getCommentMsgPage(pageOffset.toString(), PAGE_SIZE.toString())
            .subscribe(object : NewAPISubscriber<List<MyPageBean?>?>() {
                override fun onNext(list: List<MyPageBean?>?) {
                    loading = false
                    val page = list?.filterNotNull() ?: emptyList()
                    if (pageOffset == 0) {
                        comments.clear()
                        refreshLayout?.finishRefresh()
                        refreshLayout?.setNoMoreData(false)
                        MessageUnreadManager.onListLoaded(MessageBean.TYPE_COMMENT_RECEIVED, page.map { it.ctime })
                        if (isVisible) {
                            MessageUnreadManager.markTypeRead(MessageBean.TYPE_COMMENT_RECEIVED)
                        }
                    } else {
                        refreshLayout?.finishLoadMore()
                    }
                    if (page.size < PAGE_SIZE) {
                        refreshLayout?.setNoMoreData(true)
                    }
                    comments.addAll(page)
                    offset = pageOffset + page.size
                    adapter.notifyDataSetChanged()
                    if (comments.isEmpty()) {
                        statusView?.showEmptyView()
                    } else {
                        statusView?.hide()
                    }
                }

                override fun handleError(code: Int, message: String?, errorModel: ErrorModel?) {
                    loading = false
                    if (pageOffset == 0) {
                        refreshLayout?.finishRefresh(false)
                        if (comments.isEmpty()) {
                            statusView?.showErrorView()
                        }
                    } else {
                        refreshLayout?.finishLoadMore(false)
                    }
                }
            })
    }

    private fun showCounts(counts: Map<String, Int>?) {
        val like = counts?.get(MessageBean.TYPE_LIKE_RECEIVED) ?: 0
        val system = (counts?.get(MessageBean.TYPE_SYSTEM_MESSAGE) ?: 0) + (counts?.get(MessageBean.TYPE_SYSTEM_PRIZE) ?: 0)
        val comment = counts?.get(MessageBean.TYPE_COMMENT_RECEIVED) ?: 0
        showBadge(likeCountView, like)
        showBadge(systemCountView, system)
        commentTitleView?.text = if (comment > 0) "收到的评论（$comment 条新）" else "收到的评论"
    }

    private fun showBadge(view: TextView?, count: Int) {
        view ?: return
        if (count > 0) {
            view.text = if (count > 99) "99+" else count.toString()
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        MessageUnreadManager.load()
        loadPage(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadPage(offset)
    }

    override fun onRetryClick() {
        refresh()
    }
}
