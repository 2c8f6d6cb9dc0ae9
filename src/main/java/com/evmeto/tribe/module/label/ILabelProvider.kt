package com.evmeto.tribe.module.label

import android.content.Context
import com.evmeto.lib.dyrouter.api.IDYProvider
import com.evmeto.lib.huskar.base.PatchRedirect

interface ILabelProvider : IDYProvider {

    companion object{
        @JvmField
        val patchRedirect: PatchRedirect? = null
    }

    /**
     * 打开标签动态以及详情
     */
    fun openLabelPage(context: Context, labelId: String?, name: String, type: String)
  /**
     * 拿到标签
     */
  fun getLabelData(): Any

    /**
     * 拿到逐一消息佩戴
     */
    fun getCommonImageItem(type: Int = 0): Any

    /**
     * Same items under the names other pages ask for: image cards and text cards.
     */
    fun createImageItem(): Any = getCommonImageItem()

    fun getRecommendImageItem(): Any = getCommonImageItem()

    fun getTextItem(): Any = getLabelData()
}
