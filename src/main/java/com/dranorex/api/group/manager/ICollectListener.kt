/*
 * Callback contract for the favorite toggles that CollectManager reports.
 */
package com.dranorex.api.group.manager

import com.evmeto.tribe.module.details.api.DetailInfoBean

interface ICollectListener {

    fun onCollectChanged(isCollect: Boolean, bean: DetailInfoBean?, isSuccess: Boolean)
}
