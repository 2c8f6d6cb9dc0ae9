/*
 * Wraps the comment sort option carried by CommentViewModel's sort LiveData.
 */
package com.evmeto.comment

data class CommentSortBean(var type: Int)
