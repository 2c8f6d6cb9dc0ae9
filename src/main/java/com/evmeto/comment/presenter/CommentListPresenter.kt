/*
 * Loads a content item's top-level comments page by page, deletes comments and passes the results
 * to the attached view. loadTotalCount caches the first page it fetches in currentComment, and the
 * next loadComments call shows that cached page instead of making a second request. Each delivered
 * page updates lastCommentId, which loadMoreComments sends as the offset to fetch the following
 * page.
 */
package com.evmeto.comment.presenter

import android.text.TextUtils
import com.evmeto.comment.model.CommentBean
import com.evmeto.comment.net.CommentApi
import com.evmeto.comment.presenter.iview.CommentDetailView
import com.evmeto.lib.utils.DYNumberUtils
import com.evmeto.sdk.net.ServiceGenerator
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.APISubscriber
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.sdk.user.callback.Callback
import com.orhanobut.logger.MasterLog

class CommentListPresenter : BasePresenter<CommentDetailView>() {
    companion object{
        private val TAG:String = CommentListPresenter::class.java.simpleName
    }

    /**
     * Paging cursor, set to the commentId of the last comment in the most recent non-empty page;
     * while it is null, loadMoreComments does nothing.
     */
    private var lastCommentId: String? = null
    /**
     * First page cached by loadTotalCount; loadComments uses it once and clears it, and
     * clearComment drops it.
     */
    private var currentComment: CommentBean? = null

    override fun initialize() {
    }

    /**
     * An empty or null list keeps the old cursor, so a blank page does not reset paging; for
     * example, a page with ids a, b, c sets the cursor to c.
     */
    private fun updateLastCommentId(bean: CommentBean?) {
        val comments = bean?.commentList
        if (comments.orEmpty().isNotEmpty()) {
            lastCommentId = comments!![comments.size - 1].commentId
        }
    }

    fun clearComment() {
        currentComment = null
    }

    /**
     * On success, type and isReply go unchanged to the view's onDetailError; on failure, a
     * delete-failed message is shown.
     */
    fun deleteComment(contentId: String, commentId: String?, type: Int, isReply: Boolean) {
        ServiceGenerator.createService(CommentApi::class.java)
                .deleteComment(contentId, commentId)
                .subscribe(object : APISubscriber<String>() {
                    override fun onNext(result: String) {
                        MasterLog.d(TAG, "result is : $result")
                        view?.onDetailError(type, isReply)
                    }

                    override fun onError(code: Int, message: String, t: Throwable) {
                        MasterLog.logWarnWithTag(TAG, "error result is : code | $code | message $message")
                        view?.showMessage("删除失败")
                    }

                })
    }

    /**
     * Fetches the first page with the default sort, offset and limit, caches it and reports its
     * total parsed as a Long. The callback runs only when the page has a non-null commentList, and
     * not at all on error.
     */
    fun loadTotalCount(feedID: String, callback: Callback<Long>) {
        ServiceGenerator.createService(CommentApi::class.java)
                .getCommentList(feedID)
                .subscribe(object : APISubscriber<CommentBean>() {
                    override fun onError(code: Int, message: String, t: Throwable) {

                    }

                    override fun onNext(bean: CommentBean) {
                        currentComment = bean
                        currentComment?.commentList?.let { callback.onSuccess(DYNumberUtils.parseLong(currentComment!!.total)) }
                    }
                })
    }

    fun loadComments(feedID: String, sort: Int) {
        // A cached page is shown without a request. It was fetched with the default sort, so the
        // sort argument is not applied on this path.
        currentComment?.let {
            updateLastCommentId(it)
            view?.showReplyDetail(currentComment)
            currentComment = null
            return
        }

        ServiceGenerator.createService(CommentApi::class.java)
                .getCommentList(feedID, sort)
                .subscribe(object : APISubscriber<CommentBean>() {
                    override fun onNext(bean: CommentBean) {
                        MasterLog.d(TAG, "success : $bean")
                        updateLastCommentId(bean)
                        view?.showReplyDetail(bean)
                    }

                    override fun onError(code: Int, message: String, t: Throwable) {
                        MasterLog.logWarnWithTag(TAG, "onError with code : $code | message : $message")
                        view?.showCount(code)
                    }

                })
    }


    fun loadMoreComments(feedID: String, sort: Int) {
        // No cursor means no non-empty page has arrived yet, so there is nothing to continue from.
        if (TextUtils.isEmpty(lastCommentId)) return
        ServiceGenerator.createService(CommentApi::class.java)
                .getCommentList(feedID, sort, isForward = 1, offset = lastCommentId)
                .subscribe(object : NewAPISubscriber<CommentBean?>() {

                    override fun handleError(code: Int, message: String?, model: ErrorModel?) {
                        view?.showLoading()
                    }

                    override fun onNext(bean: CommentBean?) {
                        updateLastCommentId(bean)
                        view?.showDetail(bean)
                    }

                })

    }
}
