/*
 * Pairs a nullable integer type with nullable DetailInfoBean content.
 */
package com.evmeto.tribe.module.details.api

import androidx.annotation.Keep

@Keep
class ReportDetailBean {
    var type: Int? = null
    var content: DetailInfoBean? = null
}
