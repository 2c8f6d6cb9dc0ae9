/*
 * A list entry carrying a possibly null DetailInfoBean, with its view type tied to spanCount,
 * default 4.
 */
package com.evmeto.tribe.module.details.view.list

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.tribe.module.details.api.DetailInfoBean

class DetailHeaderInfo(info: DetailInfoBean?) : ListInfo() {
    override var viewType: Int
        get() = spanCount
        set(c) {
        spanCount = c
    }



    var spanCount = 4
    var infoBean: DetailInfoBean? = info
}
