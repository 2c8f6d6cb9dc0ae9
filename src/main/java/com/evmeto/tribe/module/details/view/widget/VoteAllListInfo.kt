/*
 * List entry whose viewType defaults to 2, matching VoteAllItem's itemType; viewType reads and
 * writes the public itemType field.
 */
package com.evmeto.tribe.module.details.view.widget

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.lib.huskar.base.PatchRedirect

class VoteAllListInfo : ListInfo() {
    var itemType: Int = 2

    override var viewType: Int
        get() {
        return itemType
    }
        set(viewType) {
        itemType = viewType
    }

    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }


}
