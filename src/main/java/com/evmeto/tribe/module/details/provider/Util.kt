/*
 * Builds the share parameters for one detail item. It combines the current user's identity from
 * UserInfoManager with the title, text and image taken from the item's mix info, falling back step
 * by step so that every key is still set when fields are missing.
 */
package com.evmeto.tribe.module.details.provider

import android.text.TextUtils
import com.evmeto.lib.utils.DYUUIDUtils
import com.evmeto.sdk.net.DYHostAPI
import com.evmeto.sdk.user.UserInfoManager
import com.evmeto.tribe.lib.util.OssImageUtils
import com.evmeto.tribe.module.details.api.DetailInfoBean
import java.net.URLEncoder

internal class Util {
    companion object {

        fun buildShareParams(detailInfo: DetailInfoBean?): MutableMap<String, String?> {
            val map = HashMap<String, String?>()
            map["platform"] = "0"
            // Nickname and avatar are URL-encoded as UTF-8 because they go into the query string
            // of the share link.
            map["link"] = "${DYHostAPI.SHARE_HOST}/detail/mix?contentId=${detailInfo?.contentId}&uid=${UserInfoManager.getInstance().uid}&did=${DYUUIDUtils.getUUID()}&nickname=${URLEncoder.encode(UserInfoManager.getInstance().nickname, "UTF-8")}&avatar=${URLEncoder.encode(UserInfoManager.getInstance().avatar, "UTF-8")}"

            val mix = detailInfo?.mixInfo
            // With a title, the first mixType "1" entry becomes the body; otherwise that entry
            // becomes the title and the body names the university and the owner, or a fixed name
            // when the owner is anonymous (isAnon == 1).
            if (!TextUtils.isEmpty(mix?.title)) {
                map["title"] = mix?.title.toString()
                map["content"] = mix?.content?.firstOrNull { it.mixType == "1" }?.value ?: ""
            } else {
                map["title"] = mix?.content?.firstOrNull { it.mixType == "1" }?.value ?: ""
                val userName = if (detailInfo?.ownerInfo?.isAnon == 1) {
                    "神秘人"
                } else {
                    detailInfo?.ownerInfo?.nickname
                }
                map["content"] = "分享自${detailInfo?.universityInfo?.name}的${userName}"
            }

            // The image falls back from the cover to the first mixType "2" entry, and stays empty
            // if neither exists.
            var imageUrl = ""
            if (!TextUtils.isEmpty(mix?.cover)) {
                imageUrl = OssImageUtils.appendSmallJpgStyle(mix?.cover)
            } else {
                mix?.content?.firstOrNull { it.mixType == "2" }?.let { contentBean ->
                    imageUrl = OssImageUtils.appendSmallJpgStyle(contentBean.value)
                }
            }
            map["imageUrl"] = imageUrl

            map["miniPath"] = "/pages/detail/index?id=${detailInfo?.contentId}"
            return map
        }
    }
}
