/*
 * Wraps a DetailInfoBean as a list entry whose view type is kept in a mutable span size field.
 */
package com.evmeto.tribe.module.details.view.list

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.tribe.module.details.api.DetailInfoBean

class DetailHostListInfo(detailInfoBean: DetailInfoBean?) : ListInfo() {

    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    private var detailInfo: DetailInfoBean? = detailInfoBean
    /**
     * Defaults to 8; viewType reads and writes this same value.
     */
    private var spanSize = 8

    override var viewType: Int
        get() {
        return spanSize
    }
        set(spanSize) {
        this.spanSize = spanSize
    }



    fun getDetailInfo(): DetailInfoBean? {
        return detailInfo;
    }

    fun setDetailInfo(detailInfo: DetailInfoBean?) {
        this.detailInfo = detailInfo
    }
}
