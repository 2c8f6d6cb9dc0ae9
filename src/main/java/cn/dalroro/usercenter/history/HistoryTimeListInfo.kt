/*
 * A history list entry that carries a time label; its view type starts at 3 and the viewType
 * setter can change it.
 */
package cn.dalroro.usercenter.history

import cn.dalroro.university.lib.list.ListInfo

class HistoryTimeListInfo : ListInfo() {
    companion object {
        const val DEFAULT_ITEM_TYPE = 3
    }

    /**
     * Backs viewType; DEFAULT_ITEM_TYPE matches the 3 that HistoryTimeListItem reports.
     */
    private var itemType = DEFAULT_ITEM_TYPE

    override var viewType: Int get() {
        return itemType
    }

    set(type) {
        itemType = type
    }

    var timeText: String? = null

}
