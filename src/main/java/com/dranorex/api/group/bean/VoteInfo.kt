/*
 * Describes a vote: its title, deadline, total, id and VoteItem choices.
 */
package com.dranorex.api.group.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class VoteInfo : Serializable {
    companion object {
        const val NEVER = 0
        const val ONE_DAY = 1
        const val ONE_WEEK = 2
        const val CUSTOM = 3
    }
    var title: String? = null
    /**
     * A nullable Long, unlike the string counts here, so any arithmetic needs a null check first.
     */
    var deadline: Long? = null
    var total: String? = null
    var voteId: String? = null
    var dlType: Int? = null
    var voteItem: List<VoteItem>? = null
}
