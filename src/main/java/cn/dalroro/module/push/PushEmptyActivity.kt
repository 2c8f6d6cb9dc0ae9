/*
 * Builds a DYPushSdkMsg from the extras of the intent that launched this activity and routes it,
 * then closes itself. When DYActivityManager counts no activities, the message is handed to
 * PushManager.offerPushMsg and the launcher activity is started. Otherwise PushMessageManager
 * dispatches the jump straight away. onCreate and onNewIntent both run this same path.
 */
package cn.dalroro.module.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.dalroro.university.lib.launch.TribeLauncherActivity
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.module.base.manager.DYActivityManager
import com.evmeto.sdk.push.DYPushSdkMsg
import com.orhanobut.logger.MasterLog

/**
 * 从Intent中读取推送参数并分发推送消息的空页面，处理完即关闭
 */
class PushEmptyActivity : Activity() {

    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    private fun dealPushMsg() {
        try {
            intent?.run {
                val pushMsg = DYPushSdkMsg()
                pushMsg.title = getStringExtra("title")
                pushMsg.jump = getStringExtra("jump")
                pushMsg.body = getStringExtra("body")
                // The extra named requestId fills the mid field; the other fields use extras with
                // matching names.
                pushMsg.mid = getStringExtra("requestId")
                pushMsg.custom = getStringExtra("custom")
                val activityManager = DYActivityManager.getInstance()
                if (activityManager.activityCount == 0) {
                    // 未启动进程
                    PushManager.offerPushMsg(pushMsg)
                    // 启动app
                    TribeLauncherActivity.start(this@PushEmptyActivity)
                } else {
                    // 已经启动了
                    PushMessageManager.dispatchJump(pushMsg, this@PushEmptyActivity)
                }
            }
        } catch (e: Exception) {
            MasterLog.d(
                PushEmptyActivity::class.java.name,
                "dealPushMsg error:" + e.message
            )
        } finally {
            // finish() sits in finally, so the activity closes whether dispatch succeeds, throws,
            // or the intent is null.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dealPushMsg()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dealPushMsg()
    }
}
