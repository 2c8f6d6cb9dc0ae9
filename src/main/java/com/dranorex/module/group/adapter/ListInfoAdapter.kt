/*
 * Builds a RecommendFeedInfo from a DetailInfoBean and returns it as a ListInfo. The title comes
 * from mixInfo and makes the item bold. Every content entry of mixType "1" is joined into the
 * description. The image is the cover, or else the first entry of mixType "2". The uriInfo
 * parameter is never read.
 */
package com.dranorex.module.group.adapter

import android.text.TextUtils
import cn.dalroro.university.lib.list.ListInfo
import cn.dalroro.university.lib.list.business.RecommendFeedInfo
import com.evmeto.tribe.module.details.api.DetailInfoBean
import com.dranorex.api.group.utils.AnonymousUserUtil

class ListInfoAdapter{
    companion object {
        fun toListInfo(detailInfoBean: DetailInfoBean,uriInfo: String?): ListInfo {
            var title: String? = null
            var desc: String? = null
            var url: String? = null
            var isBold = false
            if (detailInfoBean.mixInfo != null) {
                if (!TextUtils.isEmpty(detailInfoBean.mixInfo.title)) {
                    title = detailInfoBean.mixInfo.title!!
                    isBold = true
                }
                if (detailInfoBean.mixInfo.content != null) {
                    for (content in detailInfoBean.mixInfo.content!!) {
                        if (content.mixType == "1") {
                            // Values are joined in list order with newlines, so "a" then "b" gives
                            // "a\nb". If the first value is empty, desc stays empty, and the next
                            // value replaces it without a leading newline.
                            desc = if (TextUtils.isEmpty(desc)) {
                                content.value
                            } else {
                                desc + "\n" + content.value
                            }
                        }
                    }
                }
                // A non-empty cover always wins. Only without one is the content scanned, and the
                // break keeps the first mixType "2" value.
                if (!TextUtils.isEmpty(detailInfoBean.mixInfo.cover)) {
                    url = detailInfoBean.mixInfo.cover
                } else if (detailInfoBean.mixInfo.content != null) {
                    for (content in detailInfoBean.mixInfo.content!!) {
                        if (content.mixType == "2") {
                            url = content.value
                            break
                        }
                    }
                }
            }

            val rec = RecommendFeedInfo()
            rec.title = title
            rec.description = desc
            rec.bold = isBold
            rec.source = AnonymousUserUtil.getDisplayName(detailInfoBean.ownerInfo)
            rec.articleId = detailInfoBean.contentId
            rec.imageUrl = url
            rec.readCount = detailInfoBean.broNum
            // When no image URL is found (null or empty), viewType is set to 2. Otherwise the
            // default view type is left unchanged.
            if (TextUtils.isEmpty(url)) {
                rec.viewType = 2
            }

            // playUrl gets the owner's uid only when ownerInfo and uid are both non-null and uid
            // is non-empty. Otherwise playUrl keeps its default.
            detailInfoBean.ownerInfo?.uid?.let {
                if(!TextUtils.isEmpty(it)){
                    rec.playUrl = detailInfoBean.ownerInfo.uid
                }
            }
            rec.trackingId = detailInfoBean.recDotType
            return rec
        }
    }
}
