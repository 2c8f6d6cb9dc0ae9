/*
 * Bundles a commenter's user info, the comment's details and an integer type into one mutable
 * holder.
 */
package com.evmeto.comment.bean

import androidx.annotation.Keep
import com.evmeto.comment.model.CommentUserInfoBean

@Keep
class ReportCommentBean {
    var userInfo: CommentUserInfoBean? = null
    var commentInfo: CommentInfo? = null
    var type: Int? = null
}
