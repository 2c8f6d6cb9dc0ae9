/*
 * Serializable favorites data: a count kept as a string, plus DetailInfoBean entries.
 */
package com.dranorex.api.group.bean

import androidx.annotation.Keep
import com.evmeto.tribe.module.details.api.DetailInfoBean
import java.io.Serializable

@Keep
class FavoriteBean : Serializable {
    var count: String? = null
    var list: List<DetailInfoBean>? = null
}
