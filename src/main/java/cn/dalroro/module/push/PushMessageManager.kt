/*
 * Turns a pushed message into in-app navigation, and checks whether this app's process is in the
 * foreground. dispatchJump parses the message's jump string as a URI and branches on its scheme.
 * For "university" links it asks the router for a provider that opens the likes list, the messages
 * list or a detail page. Web links open in a web activity, and any other scheme is only logged.
 * isAppInForeground is independent and shares no state with dispatchJump.
 */
package cn.dalroro.module.push

import android.app.ActivityManager
import android.content.Context
import android.net.Uri

import com.evmeto.lib.dyrouter.api.DYRouter
import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.sdk.push.DYPushSdkMsg
import com.evmeto.tribe.module.details.api.IDetailProvider
import com.orhanobut.logger.MasterLog
import com.dranorex.api.usercenter.ILikeReceivedProvider
import com.dranorex.api.usercenter.IMessageProvider

import tv.douyu.view.activity.webview.H5WebActivityNew

/**
 * Desc: 消息相关管理
 */
class PushMessageManager {

    companion object {

        @JvmField
        var patchRedirect: PatchRedirect? = null

        /**
         * 消息跳转
         *
         * @param msg 待展示的消息
         * @param context 上下文
         */
        fun dispatchJump(msg: DYPushSdkMsg?, context: Context) {

            // A null message opens nothing.
            msg ?: return

            val jump = msg.jump
            val uri = Uri.parse(jump)
            // A jump with no scheme, such as "user/center/like", has a null scheme and falls to
            // the logging branch.
            when (uri?.scheme) {
                "university" -> {
                    when (uri.host + uri.path) {
                        //点赞
                        "user/center/like" -> {
                            // If the router yields no provider, the safe call makes this branch a
                            // no-op.
                            DYRouter.getInstance()
                                    .navigation(ILikeReceivedProvider::class.java)
                                    ?.openLikeReceived(context)

                        }

                        //评论
                        "user/center/comment" -> {
                            DYRouter.getInstance()
                                    .navigation(IMessageProvider::class.java)
                                    ?.openMessages(context)
                        }

                        //跳转到详情页，cid、contentType取自链接参数
                        "content" -> {
                            // Missing query parameters come back as null and are passed on
                            // unchanged.
                            val cid = uri.getQueryParameter("cid")
                            val contentType = uri.getQueryParameter("contentType")
                            DYRouter.getInstance()
                                    .navigation(IDetailProvider::class.java)
                                    ?.openVideoPage(context,cid,contentType)
                        }
                        else -> return
                    }
                }

                "http", "https" -> {
                    //跳转到activity,并加载一个webview
                    H5WebActivityNew.startWithAppTitle(context, jump)
                }

                else -> MasterLog.d("Push", "暂不支持的消息类型")
            }
        }

        /**
         * Returns true only when a process with foreground importance is named exactly like the
         * package. A process named "pkg:push" does not count, nor does one merely visible.
         */
        fun isAppInForeground(context: Context?): Boolean {
            val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null process list is treated as not in foreground.
            val runningApp = am.runningAppProcesses
            if (runningApp != null) {
                val packageName: String = context!!.packageName
                for (info in runningApp) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        if (packageName == info.processName) {
                            return true
                        }
                    }
                }
            }
            return false
        }
    }
}
