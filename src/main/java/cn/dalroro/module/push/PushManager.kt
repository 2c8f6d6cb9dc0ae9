/*
 * A singleton that owns the Getui-platform push SDK, receives its callbacks, and coordinates token
 * upload with alias and tag setup. Two events must both happen before the token work runs: the SDK
 * delivering a token to onTokenReceived, and a caller invoking onServiceReady. Whichever of the
 * two arrives second calls uploadCidIfNeeded, so their order does not matter. Messages that arrive
 * while no activity exists are parked by offerPushMsg and later drained by dealPendingMsg. As
 * IPushTips, it forwards tip showing and hiding to PushNotificationManager.
 */
package cn.dalroro.module.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.dalroro.university.push.tips.IPushTips
import cn.dalroro.university.push.tips.PushTipsManager
import com.evmeto.lib.base.DYEnvConfig
import com.evmeto.lib.dylog.log.StepLog
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.utils.DYKV
import com.evmeto.push.hook.impl.DyPush
import com.evmeto.push.model.PushNotificationBean
import com.evmeto.push.utils.Platform
import com.evmeto.sdk.net.bean.ErrorModel
import com.evmeto.sdk.net.callback.NewAPISubscriber
import com.evmeto.sdk.push.DYPushSdkImp
import com.evmeto.sdk.push.DYPushSdkMsg
import com.evmeto.sdk.push.DYPushTag
import com.evmeto.sdk.push.IDYPushSdk
import com.evmeto.sdk.push.IDYPushSdkCallback
import com.evmeto.sdk.user.UserInfoManager
import com.orhanobut.logger.MasterLog
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

object PushManager : IDYPushSdkCallback, IPushTips {

    var patchRedirect4: PatchRedirect? = null

    const val TAG = "PushManager"
    const val KEY_GETUI_TOKEN = "key_getui_token"

    /**
     * Created eagerly from DYEnvConfig.isDebug and Platform.GETUI, and every SDK call below goes
     * through this reference.
     */
    private var pushSdk: IDYPushSdk? = DYPushSdkImp(DyPush(DYEnvConfig.isDebug, Platform.GETUI))

    /**
     * 待处理的推送消息
     */
    private var pendingMessages: Queue<DYPushSdkMsg?>? = LinkedBlockingQueue(1)

    private var kv: DYKV? = DYKV.getDefault()

    /**
     * deviceToken below caches the latest token, so that onServiceReady can still pass it on when
     * the token arrived first.
     */
    private var repo: PushRepo? = null
    // 个推token
    private var deviceToken: String? = null

    /**
     * token是否初始化完成
     */
    private var tokenReceived = false

    /**
     * 服务是否初始化开始
     */
    private var serviceReady = false

    private var initialized = false

    init {
        if (pendingMessages == null) {
            pendingMessages = LinkedBlockingQueue(1)
        } else {
            pendingMessages?.clear()
        }

        repo = PushRepo()
    }

    /**
     * Stores the token and sets the flag, but uploads only if onServiceReady has already run.
     */
    private fun onTokenReceived(token: String?) {
        deviceToken = token
        tokenReceived = true
        if (serviceReady) {
            uploadCidIfNeeded(token)
        }
    }

    /**
     * Runs two independent checks: the cid upload against KEY_GETUI_TOKEN, then
     * PushHelper.isDeviceTokenChanged against device_token. Example: the same token as the last
     * run causes no upload, and uploadUid plus the server tag refresh run. A new token is uploaded
     * and, for a logged-in user, handled by resetPushStatus instead.
     */
    private fun uploadCidIfNeeded(token: String?) {
        StepLog.logMessage(
            TAG,
            "No.1 push init succ; start check upload cid"
        )
        // Compares against KEY_GETUI_TOKEN, which is a different key from the one
        // PushHelper.isDeviceTokenChanged writes; a new token is uploaded (stored there on success).
        if (repo != null && !TextUtils.isEmpty(token) && !TextUtils.equals(
                token,
                DYKV.getDefault().getString(KEY_GETUI_TOKEN)
            )
        ) {
            StepLog.logMessage(TAG, "No.2 request php to upload cid : $token")
            repo?.uploadToken(token)
        }
        // When the token changed and no user is logged in, neither the uid step nor the tag step
        // runs on this call.
        if (!PushHelper.isDeviceTokenChanged(token)) {
            uploadUid()
            updatePushTagsWithServerData()
        } else {
            val userInfo = UserInfoManager.getInstance()
            if (userInfo.isLoggedIn()) {
                // 如果后台token发生变化，更换token，重新发送alias和tag标签
                resetPushStatus()
            }
        }
    }

    /**
     * 通过反射向个推注册保活Activity
     * @see com.igexin.sdk.GTServiceManager#onActivityCreate(Activity)
     */
    private fun registerKeepLiveActivity() {
        try {
            // Looks up registerPushActivity reflectively, makes it accessible, and invokes it on
            // the Getui singleton with the application and PushKeepLiveActivity. Any Throwable,
            // including a missing method, is only printed.
            val registerPushActivity = com.igexin.sdk.PushManager::class.java.getDeclaredMethod(
                "registerPushActivity",
                Context::class.java, Class::class.java
            )
            registerPushActivity.isAccessible = true
            registerPushActivity.invoke(
                com.igexin.sdk.PushManager.getInstance(),
                DYEnvConfig.application, PushKeepLiveActivity::class.java
            )
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun uploadUid() {
        val userInfo = UserInfoManager.getInstance()
        val uid = userInfo.uid
        if (!TextUtils.isEmpty(uid)) {
            pushSdk?.removeAlias(uid, PushHelper.DY_UID_KEY)
        }
    }

    private fun updatePushTagsWithServerData() {
        // No subscribeOn or observeOn is applied here, unlike in resetPushStatus. On error the SDK
        // is handed an empty tag list.
        repo?.loadTags()?.subscribe(object : NewAPISubscriber<List<DYPushTag?>?>() {
            override fun onNext(dyPushTags: List<DYPushTag?>?) {
                pushSdk?.setTags(dyPushTags)
            }

            override fun handleError(i: Int, s: String?, errorModel: ErrorModel?) {
                StepLog.logMessage(
                    TAG,
                    "updatePushTagsWithServerData error:$s"
                )
                pushSdk?.setTags(mutableListOf<DYPushTag?>())
            }
        })
    }

    override fun onTokenReceived(token: String?, platform: Platform?) {
        StepLog.logMessage(TAG, "No.5 DYPushManager invoke onToken callback")
        MasterLog.logErrorWithTag(TAG, ">>>>>>>>>>>>>>>>>>>>> onToken <<<<<<<<<<<<<<<<<<<< ")
        MasterLog.d(TAG, "[onToken] device token : $token")
        MasterLog.d(TAG, "[onToken] platform : $platform")
        onTokenReceived(token)
    }

    override fun onPushStateChanged(online: Boolean, platform: Platform?) {
        MasterLog.logWarnWithTag(
            TAG,
            "[onServiceState] online: " + if (online) "online" else "offline"
        )
    }

    override fun shouldHandleMsg(pushContent: String?): Boolean {
        return true
    }

    override fun showTips(context: Context) {
        PushNotificationManager.scheduleTipCheck(context)
    }

    override fun onPushMsgShow(pushNotificationBean: PushNotificationBean?) {
    }

    /**
     * A system notification is shown only when the app is not in the foreground and showType is
     * "1" or empty (null included). For example, showType "2" in the background shows nothing.
     */
    override fun onMsgReceived(context: Context?, pushMsg: DYPushSdkMsg?) {
        if (!PushMessageManager.isAppInForeground(context)) {
            if(pushMsg?.showType=="1"||TextUtils.isEmpty(pushMsg?.showType)){
                PushNotificationManager.showSystemNotification(context, pushMsg)
            }
        }
    }

    override fun onPushMsgClick(pushNotificationBean: PushNotificationBean?) {
    }

    override fun requestPermission(context: Context?): Boolean {
        return true
    }

    override fun dismissTips(context: Context) {
        PushNotificationManager.scheduleHideTip(context)
    }

    /**
     * The boolean returned by offer is ignored, so a caller cannot tell whether its message was
     * kept.
     */
    fun offerPushMsg(pushMsg: DYPushSdkMsg?) {
        if (pendingMessages == null) {
            pendingMessages = LinkedBlockingQueue(1)
        }
        pendingMessages?.offer(pushMsg)
    }

    /**
     * Acts only when requestPushPermission returns true and tagStr is non-empty. isAddTag chooses
     * addAlias; otherwise setUserData is called with the same two arguments.
     */
    fun updateTag(fieldName: String, tagStr: String, isAddTag: Boolean) {
        if (pushSdk != null) {
            val hasPermission = pushSdk?.requestPushPermission(DYEnvConfig.application)
            if (hasPermission!! && !TextUtils.isEmpty(tagStr)) {
                if (isAddTag) {
                    pushSdk?.addAlias(fieldName, tagStr)
                    StepLog.logMessage(
                        TAG,
                        "No.5 addTag fieldName:$fieldName tagStr:$tagStr"
                    )
                } else {
                    StepLog.logMessage(
                        TAG,
                        "No.5 delTag fieldName:$fieldName tagStr:$tagStr"
                    )
                    pushSdk?.setUserData(fieldName, tagStr)
                }
            }
        }
    }

    /**
     * If no token has arrived yet, only the flag is set, and the later token callback performs the
     * upload.
     */
    fun onServiceReady() {
        serviceReady = true
        if (tokenReceived) {
            uploadCidIfNeeded(this@PushManager.deviceToken)
        }
    }

    /**
     * Handles at most one queued message per call. If there are still no activities at that point,
     * handlePushMsg queues the message again and restarts the launcher.
     */
    fun dealPendingMsg(context: Context) {
        if (pendingMessages != null && !pendingMessages!!.isEmpty()) {
            val pushMsg = pendingMessages?.poll()
            PushHelper.handlePushMsg(pushMsg, context)
        }
    }

    fun init(app: Context?) {
        val intent = Intent(app, PushEmptyActivity::class.java)
        intent.putExtra("requestId", "requestId")
        intent.putExtra("title", "title")
        intent.putExtra("body", "body")
        intent.putExtra("jump", "jump")
        intent.putExtra("custom", "custom")
        intent.action = "android.intent.action.oppopush"
        // On repeat calls this returns before registration, so keep-live registration, initPush
        // and the tips hookup happen only on the first call.
        if (initialized) {
            return
        }
        registerKeepLiveActivity()
        MasterLog.logInfoWithTag(TAG, "No.3 PushManager init push")
        initialized = true
        pushSdk?.initPush(app, false, this)
        PushTipsManager.tips = PushManager
    }

    /**
     * Runs the uid step, then loads tags on the io scheduler and applies them on the main thread,
     * falling back to an empty list on error.
     */
    fun resetPushStatus() {
        uploadUid()
        repo?.loadTags()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : NewAPISubscriber<List<DYPushTag?>?>() {
                override fun onNext(dyPushTags: List<DYPushTag?>?) {
                    pushSdk?.setTags(dyPushTags)
                }

                override fun handleError(i: Int, s: String?, errorModel: ErrorModel?) {
                    StepLog.logMessage("push", "resetPushStatus error:$s")
                    pushSdk?.setTags(mutableListOf<DYPushTag?>())
                }
            })
    }
}
