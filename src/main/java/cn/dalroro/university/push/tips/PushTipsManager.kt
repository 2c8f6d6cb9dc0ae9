/*
 * Global holder for one IPushTips. Both calls do nothing when the context is null or when no tips
 * object has been set.
 */
package cn.dalroro.university.push.tips

import android.content.Context

object PushTipsManager {

    var tips: IPushTips? = null

    fun showTips(context: Context?) {
        context ?: return
        tips?.showTips(context)
    }

    fun dismissTips(context: Context?) {
        context ?: return
        tips?.dismissTips(context)
    }

}
