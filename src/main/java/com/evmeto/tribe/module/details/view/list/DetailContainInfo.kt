package com.evmeto.tribe.module.details.view.list

import cn.dalroro.university.lib.list.ListInfo

class DetailContainInfo : ListInfo() {
    /**
     * View type and spanCount are the same field; setting one changes both.
     */
    override fun getViewType(): Int = spanCount
    override fun setViewType(c: Int) {
        spanCount = c
    }

    var spanCount = 6
}
