package com.evmeto.tribe.module.details.view.widget

import com.evmeto.tribe.module.details.api.HotListItemBean

/**
 * 热榜item变化回调
 */
interface OnDetailHotListListener {

    /**
     * 热榜item已显示，某一条热榜条目显示
     */
    fun onRankItemDisplayed(index: Int, item: HotListItemBean?)
}
