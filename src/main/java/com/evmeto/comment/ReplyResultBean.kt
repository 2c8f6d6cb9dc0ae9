/*
 * Bundles a feed ID, an integer position and one reply item; equality and copy cover all three.
 */
package com.evmeto.comment

import com.evmeto.comment.model.CommentReplyItemBean
import com.evmeto.lib.huskar.base.PatchRedirect

data class ReplyResultBean(var feedId: String, var position: Int, var commentReplyItemBean: CommentReplyItemBean) {
    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }
}
