/*
 * Serializable user profile in which every field, even flags and counts, is a nullable string, so
 * absent JSON keys simply leave null.
 */
package com.dranorex.api.group.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class UserInfoBean : Serializable {
    //省
    var province: String? = null

    //市
    var city: String? = null

    var nation: String? = null

    var sex: String? = null

    var birthday: String? = null
    var phone: String? = null

    var permit: String? = null

    var owner: String? = null

    var uid: String? = null
    /**
     * Kept as a string, like labelCount, so callers must parse it before any boolean check.
     */
    var isBindPhone: String? = null

    var memberUnion: String? = null

    //过期时间
    var expiredTime: String? = null
    var userProfile: String? = null

    //标签数量
    var labelCount: String? = null
    var avatar: String? = null

    var nickname: String? = null
}
