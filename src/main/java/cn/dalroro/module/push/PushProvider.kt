/*
 * Exposes push timing hooks through a router-registered IPushProvider, with each override
 * delegating in one line. initPush, requestPermission, setAlias and stopPush call PushManager.
 * registerPush, unregisterPush and clearNotifications trigger PushNotificationManager's daily
 * dialog, settings page and settings dialog.
 */
package cn.dalroro.module.push

import android.content.Context

import cn.dalroro.university.push.provider.IPushProvider

import com.evmeto.lib.dyrouter.annotation.Route
import com.evmeto.lib.huskar.base.PatchRedirect

/**
 * Desc: 向外透出Push相关时机
 */
@Route
class PushProvider : IPushProvider {

    override fun initPush(context: Context) {
        PushManager.dealPendingMsg(context)
    }

    override fun registerPush(context: Context) {
        // Shows at most once per calendar day, and only while notifications are disabled.
        PushNotificationManager.showCommentOrPublishDialogIfDue(context)
    }


    override fun unregisterPush(context: Context) {
        PushNotificationManager.openNotificationSettings(context)
    }

    override fun clearNotifications(context: Context) {
        PushNotificationManager.showSettingNotificationDialog(context)
    }

    override fun requestPermission() {
        PushManager.onServiceReady()
    }

    override fun setAlias(tag: String, bindAlias: Boolean) {
        // The first argument is always the literal "tags", whatever alias is set.
        PushManager.updateTag("tags", tag, bindAlias)
    }

    override fun stopPush() {
        PushManager.resetPushStatus()
    }

    companion object {
        @JvmField
        var patchRedirect: PatchRedirect? = null
    }
}
