package com.dranorex.api.usercenter.bean

import androidx.annotation.Keep

/**
 * desc   : 头像信息
 */

@Keep
/**
 * @param icon        带白边头像地址
 * @param bigAvatar   大图头像
 * @param middleAvatar   中图头像
 * @param smallAvatar   小图头像
 */
class AvatarBean {
    /**
     * All fields default to null, so any size that is absent stays null after parsing.
     */
    var icon: String? = null
    var bigAvatar: String? = null
    var middleAvatar: String? = null
    var smallAvatar: String? = null
}
