/*
 * Companion-only helpers used by PushManager. One turns a PushTagBean into the DYPushTag list that
 * the SDK accepts. Another routes a message either into PushManager's pending queue plus an app
 * launch, or directly to PushMessageManager. A third tracks the last seen device token in DYKV
 * under device_token. Because that store is written asynchronously, a changed token keeps
 * reporting true until the write completes.
 */
package cn.dalroro.module.push

import android.content.Context
import android.text.TextUtils
import cn.dalroro.university.lib.launch.TribeLauncherActivity
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.utils.DYKV
import com.evmeto.module.base.manager.DYActivityManager
import com.evmeto.sdk.push.DYPushSdkMsg
import com.evmeto.sdk.push.DYPushTag
import com.orhanobut.logger.MasterLog
import rx.Observable
import rx.schedulers.Schedulers

class PushHelper {

    companion object {

        const val DEVICE_TOKEN_KEY = "device_token"

        /**
         * Tag名称，用于后台推送标识身份
         */
        const val DY_UID_KEY = "dy_uid"

        /**
         * 默认TAG的类型
         */
        const val DEFAULT_TAG_TYPE = 1

        var patchRedirect: PatchRedirect? = null

        /**
         * A null bean gives an empty list. Any other bean gives exactly one tag named "tags" that
         * carries the bean's tags value, even when that value is empty.
         */
        fun toPushTags(tagBean: PushTagBean?): MutableList<DYPushTag?> {
            val tags = mutableListOf<DYPushTag?>()
            if (tagBean != null) {
                tags.add(DYPushTag("tags", tagBean.tags))
            }
            return tags
        }

        /**
         * 处理推送消息，并根据情况跳转到对应页面
         */
        fun handlePushMsg(pushMsg: DYPushSdkMsg?, context: Context) {
            if (pushMsg == null) {
                return
            }
            try {
                MasterLog.d("push", "title = " + pushMsg.title)
                MasterLog.d("push", "jump = " + pushMsg.jump)
                MasterLog.d("push", "body = " + pushMsg.body)
                MasterLog.d("push", "mid = " + pushMsg.mid)
                MasterLog.d("push", "custom = " + pushMsg.custom)
                val activityManager = DYActivityManager.getInstance()
                if (activityManager.activityCount == 0) {
                    // 未启动进程
                    PushManager.offerPushMsg(pushMsg)
                    // 启动app
                    TribeLauncherActivity.start(context)
                } else {
                    // 已经启动了
                    PushMessageManager.dispatchJump(pushMsg, context)
                }
            } catch (e: java.lang.Exception) {
                // Exceptions are only logged, under PushEmptyActivity's class name, and are not
                // rethrown to the caller.
                MasterLog.d(
                    PushEmptyActivity::class.java.name,
                    "dealPushMsg error:" + e.message
                )
            }
        }

        fun isDeviceTokenChanged(token: String?): Boolean {
            val kv = DYKV.getDefault()
            // TextUtils.equals treats two nulls as equal, so a null token matches a null stored
            // value. A differing token is written on an io-scheduler thread, so this returns true
            // before the write has finished.
            if (!TextUtils.equals(token, kv.getString(DEVICE_TOKEN_KEY))) {
                Observable.just(token)
                    .observeOn(Schedulers.io())
                    .subscribe { s -> kv.putString(DEVICE_TOKEN_KEY, s) }
                return true
            }
            return false
        }

        fun isTagsEmpty(tagBean: PushTagBean?): Boolean {
            // A non-null bean whose tags value is null or zero-length also counts as empty.
            if (tagBean == null || tagBean.tags.isNullOrEmpty()) {
                return true
            }
            return false
        }
    }
}
