package com.evmeto.comment

import com.evmeto.comment.model.CommentItemBean

/**
 * 评论结果的统一封装
 */
data class CommentResultBean(
        var feedId: String,
        var commentItemBean: CommentItemBean
)
