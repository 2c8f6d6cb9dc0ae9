/*
 * Result of a like action on one comment: the new like count and the like state.
 */
package com.evmeto.comment

data class LikeResultBean(
    var likeNumber: Long,
    var isLike: Boolean,
    var commentId: String
)
