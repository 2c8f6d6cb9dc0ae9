/*
 * One vote choice with itemId, voteId, text, total and status, all nullable strings.
 */
package com.dranorex.api.group.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class VoteItem : Serializable {
    var itemId: String? = null
    var voteId: String? = null
    var text: String? = null
    var total: String? = null
    var status: String? = null
}
