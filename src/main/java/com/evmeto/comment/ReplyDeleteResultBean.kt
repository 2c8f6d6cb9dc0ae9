/*
 * Bundles feed, comment and reply IDs, all non-null, into one mutable value.
 */
package com.evmeto.comment

import com.evmeto.lib.huskar.base.PatchRedirect

data class ReplyDeleteResultBean(var feedId: String, var commentId: String, var replyId: String) {
    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }
}
