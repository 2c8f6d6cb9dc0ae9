/*
 * A list item that extends the shared list base type and carries the raw detail bean beside
 * separate nullable title, content and image fields for display; viewType starts as TYPE_10.
 */
package com.dranorex.module.group.list

import cn.dalroro.university.lib.list.ListInfo
import com.evmeto.tribe.module.details.api.DetailInfoBean

/**
 * 类型 10 - 图文 11 - 视频
 */
class UniversityInfo : ListInfo() {

    companion object{
        const val TYPE_10 = 10
        const val TYPE_11 = 11
    }


    //类别
    override var viewType = TYPE_10

    //原始数据
    var detailInfo: DetailInfoBean? = null

    //加载数据
    var title: String? = null
    var content: String? = null
    var images: List<Image>? = null
    var imageUrls: List<String>? = null
}
