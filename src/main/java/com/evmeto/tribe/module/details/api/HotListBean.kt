/*
 * Serializable wrapper for a nullable list of ranked HotListItemBean entries.
 */
package com.evmeto.tribe.module.details.api

import java.io.Serializable

class HotListBean : Serializable {

    var rankList: List<HotListItemBean>? = null
}
