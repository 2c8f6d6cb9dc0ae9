/*
 * A list entry holding an optional DetailInfoBean, given at construction and replaceable through
 * setInfo. Its viewType starts at 1 and can be reassigned.
 */
package com.evmeto.tribe.module.details.view.list

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.tribe.module.details.api.DetailInfoBean

class DetailTitleInfo(detailInfoBean: DetailInfoBean?) : ListInfo() {
    private var type = 1
    private var info: DetailInfoBean? = detailInfoBean
    override var viewType: Int
        get() {
        return type
    }
        set(v) {
        type = v
    }



    fun getInfo(): DetailInfoBean? {
        return info
    }

    fun setInfo(detailInfo: DetailInfoBean?) {
        info = detailInfo
    }

}
