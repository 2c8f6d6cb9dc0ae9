/*
 * Pairs a count with an optional list of DetailInfoBean content items.
 */
package cn.dalroro.usercenter.homepage.bean

import androidx.annotation.Keep

import com.evmeto.tribe.module.details.api.DetailInfoBean

@Keep
class ListResponse {
    var count: Long = 0
    var list: List<DetailInfoBean>? = null
}
