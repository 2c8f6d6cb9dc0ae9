/*
 * A list row for one system message: avatar, title, content and ctime, tagged with view type
 * SYSTEM_MESSAGE_TYPE.
 */
package cn.dalroro.university.system.message

import cn.dalroro.university.lib.list.ListInfo

class SystemMessageInfo : ListInfo() {

    var avatar: String? = null
    var title: String? = null
    var content: String? = null
    var ctime: Long = 0

    override var viewType: Int = SYSTEM_MESSAGE_TYPE

    companion object{
        const val SYSTEM_MESSAGE_TYPE = 1
    }
}
