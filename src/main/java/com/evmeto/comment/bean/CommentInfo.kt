/*
 * Plain mutable holder for a comment's reply, comment and related ids and its text content.
 */
package com.evmeto.comment.bean

import androidx.annotation.Keep

@Keep
class CommentInfo {
    var replyId: String? = null
    var commentId: String? = null
    var relateId: String? = null
    var content: String? = null
}
