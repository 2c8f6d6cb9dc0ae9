/*
 * Serializable favorite state and count, both stored as strings, kept by @Keep.
 */
package com.evmeto.tribe.module.details.api

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class FavoriteInfoBean : Serializable {
    var hasAdded: String? = null //用户收藏状态
    var num: String? = null //总收藏数
}
