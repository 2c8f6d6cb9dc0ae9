/*
 * Holds one received-like row: who liked, when, and the liked target's title, cover and bold flag.
 * viewType is backed by type, so setting either changes the other, and a new row starts as
 * TYPE_ITEM.
 */
package cn.dalroro.university.like.received

import cn.dalroro.university.lib.list.ListInfo

class LikeListInfo : ListInfo() {
    /**
     * 用户头像
     */
    var avatar: String? = null
    /**
     * 用户名称
     */
    var name: String? = null
    /**
     * 点赞时间(timestamp)
     */
    var time: Long = 0

    /**
     * 点赞的目标明细：标题
     */
    var detailTitle: String? = null

    /**
     * 点赞的目标明细：标题字体是否加粗
     */
    var bold: Boolean = false

    /**
     * 点赞的目标明细：封面
     */
    var detailImage: String? = null
    /**
     * targetId and bizType go to markRead and the detail page on row click; userId opens the
     * liker's homepage.
     */
    var targetId: String? = null
    var bizType: String? = null
    var userId: String? = null
    /**
     * 点赞类型 1照片 2文字
     */
    override var viewType: Int get() {
        return type
    }

    set(viewType) {
        type = viewType
    }

    /**
     * 显示照片
     */
    var type = TYPE_ITEM
    companion object {
        const val TYPE_ITEM:Int = 1
        const val TYPE_ONLY_TEXT = 2
    }
}
