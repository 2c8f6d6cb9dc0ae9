package com.dranorex.api.launch.api

import android.content.Context
import com.evmeto.lib.dyrouter.api.IDYProvider

/**
 * desc   : 新手引导提供者
 */
interface IGuidePageProvider : IDYProvider {
    /**
     * 展示新手引导页
     *
     * @param context
     */
    fun showGuidePage(context: Context)
}
