/*
 * Holds the display and selection state of one vote option as a list entry; viewType is stored in
 * a private itemType that defaults to 1, the value of TYPE_SINGLE, while TYPE_MULTIPLE is 2.
 */
package com.evmeto.tribe.module.details.view.widget

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.lib.huskar.base.PatchRedirect

class VoteListInfo : ListInfo() {
    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null

        const val TYPE_SINGLE = 1
        const val TYPE_MULTIPLE = 2
    }
    var selected: Boolean = false
    var title: String? = null
    var count: Int = 0
    var position: Int = 0
    var subtitle: String? = null
    var description: String? = null
    var enabled: Boolean = false
    var visible: Boolean = false
    var checked: Boolean = false
    private var itemType: Int = 1
    override var viewType: Int
        get() {
        return itemType
    }
        set(viewType) {
        itemType = viewType
    }



}
