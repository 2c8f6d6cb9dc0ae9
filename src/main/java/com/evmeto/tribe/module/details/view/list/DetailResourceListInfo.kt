/*
 * A list entry whose viewType is stored in itemCount, starting at 10 and changeable through the
 * setter.
 */
package com.evmeto.tribe.module.details.view.list

import cn.dalroro.university.lib.list.ListInfo

class DetailResourceListInfo : ListInfo() {
    private var itemCount = 10

    override var viewType: Int
        get() {
        return itemCount
    }
        set(viewType) {
        itemCount = viewType
    }


}
