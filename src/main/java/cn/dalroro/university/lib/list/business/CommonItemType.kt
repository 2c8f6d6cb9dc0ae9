/*
 * Item type constants: TYPE_HEADER equals HeaderItem's itemType, and TYPE_RECOMMEND_IMAGE equals
 * RecommendImageItem's itemType and RecommendFeedInfo's default viewType.
 */
package cn.dalroro.university.lib.list.business

import com.evmeto.lib.huskar.base.PatchRedirect

class CommonItemType {
    companion object {
        var patchRedirect: PatchRedirect? = null
        const val TYPE_HEADER = 0
        const val TYPE_RECOMMEND_IMAGE = 1
        const val TYPE_OTHER = 2

    }
}
