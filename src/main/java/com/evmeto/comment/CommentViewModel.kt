/*
 * Holds one LiveData for each comment event on the dynamic page: input text, new comments and
 * replies, the reply-deletion header and result, like results, and the sort option. Screens post
 * to and observe these fields, and this class does not transform the values.
 */
package com.evmeto.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CommentViewModel : ViewModel() {
    /**
     * 动态页面评论输入框变化
     */
    val commentTextLiveData = MutableLiveData<String>()

    /**
     * 动态页面评论新增的消息
     */
    val commentResultLiveData = MutableLiveData<CommentResultBean>()

    /**
     * 动态页面回复新增的消息
     */
    val replyResultLiveData = MutableLiveData<ReplyResultBean>()

    /**
     * 动态页面回复删除时需要的头部信息
     */
    val replyDeleteHeaderLiveData = MutableLiveData<ReplyDeleteHeaderBean>()

    /**
     * 动态页面回复删除后的统一结果
     */
    val replyDeleteResultLiveData = MutableLiveData<ReplyDeleteResultBean>()

    /**
     * 动态页面评点赞结果
     */
    val likeResultLiveData = MutableLiveData<LikeResultBean>()

    /**
     * 动态页面评论排序选项
     */
    val commentSortLiveData = MutableLiveData<CommentSortBean>()
}
