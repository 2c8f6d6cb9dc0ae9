/*
 * Bundles a required feed ID with a comment ID that may be null.
 */
package com.evmeto.comment

import com.evmeto.lib.huskar.base.PatchRedirect

data class ReplyDeleteHeaderBean(var feedId: String, var commentId: String?) {
    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }
}
