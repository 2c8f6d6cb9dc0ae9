/*
 * List data entry with view type 7. This is the same number VoteLayoutItem returns as its
 * itemType.
 */
package com.evmeto.tribe.module.details.view.list

import cn.dalroro.university.lib.list.ListInfo

class DetailVoteInfo : ListInfo() {
    override var viewType = 7
}
