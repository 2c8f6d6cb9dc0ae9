/*
 * List row model with main and sub text plus checked and editable flags; viewType starts at
 * ONE_LINE but can be reassigned through a private backing field.
 */
package cn.dalroro.university.publish.location

import cn.dalroro.university.lib.list.ListInfo

open class OneLineListInfo : ListInfo() {

    private var listType: Int = LocationType.ONE_LINE

    var mainText: String? = null
    var subText: String? = null
    var isChecked: Boolean = false
    var isEditable: Boolean = true

    override var viewType: Int
        get() = listType
        set(value) {
            listType = value
        }

}
