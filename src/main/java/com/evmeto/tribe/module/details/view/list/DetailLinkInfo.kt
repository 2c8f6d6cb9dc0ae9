/*
 * Wraps one detail bean as a list row of view type 9, the same value DetailLinkItem reports as its
 * itemType. The type is kept in a private field that the viewType setter can overwrite.
 */
package com.evmeto.tribe.module.details.view.list

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.tribe.module.details.api.DetailInfoBean

class DetailLinkInfo(var detailInfo: DetailInfoBean?) : ListInfo() {
    companion object {
        var patchRedirect: PatchRedirect? = null

    }

    private var itemType: Int = 9
    override var viewType: Int
        get() {
        return itemType
    }
        set(viewType) {
        itemType = viewType
    }



}
