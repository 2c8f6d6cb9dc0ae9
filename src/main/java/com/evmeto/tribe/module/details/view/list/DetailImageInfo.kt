/*
 * Holds one image row's data: its URL, a position, and a view type that defaults to 3, the same
 * value DetailImageItem reports as its itemType, and that the setter can overwrite.
 */
package com.evmeto.tribe.module.details.view.list

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.lib.huskar.base.PatchRedirect

class DetailImageInfo : ListInfo() {
    companion object {
        var patchRedirect: PatchRedirect? = null

    }

    var imageUrl: String? = null
    var position: Int = 0
    private var itemType = 3

    override var viewType: Int
        get() {
        return itemType
    }
        set(viewType) {
        itemType = viewType
    }



}
