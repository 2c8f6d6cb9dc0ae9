/*
 * A list entry whose view type mirrors spanCount, which defaults to 6.
 */
package com.evmeto.tribe.module.details.view.list

import cn.dalroro.university.lib.list.ListInfo

class DetailContainInfo : ListInfo() {
    override var viewType: Int
        get() = spanCount
        set(c) {
        spanCount = c
    }


    var spanCount = 6
}
