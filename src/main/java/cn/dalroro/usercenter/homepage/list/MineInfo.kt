/*
 * Holds one post's display data for a row in the user-center list. viewType defaults to 5, the
 * same value MineItem reports as its itemType, and it can be reassigned per entry.
 */
package cn.dalroro.usercenter.homepage.list

import cn.dalroro.university.lib.list.ListInfo

class MineInfo : ListInfo() {
    /**
     *  视图类型
     */
    private var itemType = DEFAULT_ITEM_TYPE

    override var viewType: Int get() = itemType

    set(viewType) {
        itemType = viewType
    }

    companion object {
        const val DEFAULT_ITEM_TYPE = 5
    }

    var feedId: String? = null

    var imageUrl: String? = null

    var title: String? = null

    var content: String? = null

    var time: String? = null

    var readNum: String? = null

    var likeNum: String? = null

    var commentNum: String? = null

    /**
     * When true, MineItem draws the title in the default bold typeface.
     */
    var bold = false
    var extra: String? = null
}
