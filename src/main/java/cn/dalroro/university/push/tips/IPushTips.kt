package cn.dalroro.university.push.tips

import android.content.Context

/**
 * Contract for showing and dismissing a push tips prompt within a context.
 */
interface IPushTips {

    fun showTips(context: Context)

    fun dismissTips(context: Context)

}
