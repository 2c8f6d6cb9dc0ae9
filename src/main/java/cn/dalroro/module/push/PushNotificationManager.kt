/*
 * Prompts the user to enable system notifications, and posts incoming push messages to the
 * notification tray. Two prompts are rate-limited through timestamps in the key-value store named
 * KV_NAME. A centred dialog appears at most once per calendar day. A bottom tip appears at most
 * once per week, TIPS_INTERVAL_MS after scheduleTipCheck, and is hidden after TIP_SHOW_DURATION_MS
 * or by scheduleHideTip. The tip flow shares appContext, handler, tipShowing and tipDialog between
 * scheduleTipCheck, the two runnables and dismissTipDialog. showSystemNotification builds a
 * PendingIntent to PushEmptyActivity that carries the message fields, using ids from the cycling
 * notifyId.
 */
package cn.dalroro.module.push

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.image.DYImageLoader
import com.evmeto.lib.utils.DYAppUtils
import com.evmeto.lib.utils.DYKV
import com.evmeto.lib.utils.DYManifestUtil
import com.evmeto.module.push.R
import com.evmeto.sdk.push.DYPushSdkMsg

import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

import tv.douyu.lib.ui.notify.NotifyManagerUtils
import tv.douyu.lib.ui.utils.DensityUtils

/**
 * Desc: 通知相关管理，如开关弹窗、间歇性提示弹窗等
 */
class PushNotificationManager {

    companion object {

        @JvmField
        var patchRedirect: PatchRedirect? = null

        const val KV_NAME = "pushNotificationKey"

        const val DAY_KEY = "pushNotificationDayKey"

        const val TIPS_TIME_KEY = "pushTipsTimeKey"

        /**
         * 120000 ms, the wait between scheduleTipCheck and the tip appearing.
         */
        const val TIPS_INTERVAL_MS = 1000L * 60 * 2

        /**
         * 604800000 ms, the minimum gap between two shown tips.
         */
        const val WEEK_MS = 1000L * 60 * 60 * 24 * 7

        /**
         * 12000 ms that a shown tip stays before the automatic hide.
         */
        const val TIP_SHOW_DURATION_MS = 1000L * 12

        /**
         * Delay used by scheduleHideTip before hiding.
         */
        const val DELAY_MS = 200L


        /**
         * 通知栏被关闭时，延迟2分钟展示通知栏被关闭的提示
         *
         */
        fun scheduleTipCheck(context: Context) {

            // 系统通知栏是否可用
            val notificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            // With notifications enabled nothing is scheduled, but a tip already posted earlier is
            // not cancelled here.
            if (notificationEnabled) return

            val lastShowTipTime = DYKV.getByName(KV_NAME).getLong(TIPS_TIME_KEY)
            // Example: a tip recorded at time T and a call at T plus 6 days gives 518400000, which
            // is at most WEEK_MS, so the call returns.
            if ((System.currentTimeMillis() - lastShowTipTime) <= WEEK_MS) {
                // 一周展示一次
                return
            }

            // Set before the branch, so a second call while a show is pending makes the tip use
            // the newest context.
            appContext = context

            // tipShowing is true only while a show is pending. That branch keeps the pending show
            // and cancels only a pending hide, so a scheduleHideTip within its 200 ms is undone.
            if (!tipShowing) {
                tipShowing = true
                // Drops any pending show or hide before starting a fresh 2-minute wait.
                handler.removeCallbacksAndMessages(null)

                // 2分钟后展示
                handler.postDelayed(showTipRunnable, TIPS_INTERVAL_MS)
            } else {
                // 取消待执行的关闭
                handler.removeCallbacks(hideTipRunnable)
            }
        }


        /**
         * 以天为单位，展示通知栏开启弹框
         */
        fun showCommentOrPublishDialogIfDue(context: Context) {

            // 系统通知栏是否可用
            val notificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            if (notificationEnabled) return

            // Compares calendar year and day-of-year, not elapsed time. Stored at 23:50 on day 100
            // and checked at 00:10 on day 101, the dialog shows after 20 minutes. Day 365 of one
            // year against day 1 of the next passes through the year test.
            val last = Calendar.getInstance()
            last.time = Date(DYKV.getByName(KV_NAME).getLong(DAY_KEY))
            val lastDay = last[Calendar.DAY_OF_YEAR]
            val lastYear = last[Calendar.YEAR]

            val today = Calendar.getInstance()
            today.time = Date()
            val day = today[Calendar.DAY_OF_YEAR]
            val year = today[Calendar.YEAR]
            if (year > lastYear || (year == lastYear && day > lastDay)) {
                showCommentOrPublishDialog(context)
                // Stored only after the dialog is shown, so an early return leaves the last date
                // unchanged.
                DYKV.getByName(KV_NAME).putLong(DAY_KEY, System.currentTimeMillis())
            }
        }

        /**
         * 展示通知栏开启弹框
         */
        private fun showCommentOrPublishDialog(context: Context) {
            val alertDialog = Dialog(context, R.style.alert_dialog)
            alertDialog.setContentView(R.layout.push_notification_dialog)
            val jumpSetting = alertDialog.findViewById<View>(R.id.push_notification_button) as TextView
            // The settings button opens the system page and closes the dialog; the close icon only
            // closes it.
            jumpSetting.setOnClickListener {
                openNotificationSettings(context)
                alertDialog.dismiss()
            }

            val ivClose = alertDialog.findViewById<View>(R.id.push_notification_close) as ImageView
            ivClose.setOnClickListener { alertDialog.dismiss() }
            alertDialog.show()
        }

        /**
         * 关闭通知栏提示弹框
         */
        private fun dismissTipDialog() {
            // The reference is kept after dismissal; only a showing dialog is dismissed.
            if (tipDialog != null) {
                if (tipDialog!!.isShowing) {
                    tipDialog!!.dismiss()
                }
            }
        }

        /**
         * 展示通知栏被关闭的提示
         */
        private fun showNotificationTips(context: Context) {
            // Closes any earlier tip, so this manager has at most one tip on screen.
            dismissTipDialog()
            val dialog = Dialog(context, R.style.alert_dialog_tips)
            val window = dialog.window
            window!!.setGravity(Gravity.BOTTOM) // 显示在底部

            window.attributes.x = 0 // 设置水平位置
            // With bottom gravity, y raises the tip 64 dp above the bottom edge.
            window.attributes.y = DensityUtils.dipToPx(context, 64f) // 设置垂直高度

            // 窗口外的触摸事件交给后面的窗口处理
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            // 接收窗口外的触摸事件
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
            dialog.setContentView(R.layout.push_notification_tips)
            val ivClose = dialog.findViewById<View>(R.id.push_tips_close) as ImageView
            val jumpSetting = dialog.findViewById<View>(R.id.push_tips_button) as TextView
            // Together with FLAG_NOT_TOUCH_MODAL, taps outside reach the page behind while the tip
            // stays open.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

            ivClose.setOnClickListener { dialog.dismiss() }
            jumpSetting.setOnClickListener {
                openNotificationSettings(context)
                dialog.dismiss()
            }
            // Stored so that hideTipRunnable can close it through dismissTipDialog.
            tipDialog = dialog
        }

        /**
         * Held only from scheduleTipCheck until showTipRunnable takes and clears it.
         */
        private var appContext: Context? = null

        /**
         * The no-argument Handler binds to the Looper of the thread that initialises the
         * companion. Both runnables run on it.
         */
        private var handler = Handler()

        private var tipShowing = false

        private var tipDialog: Dialog? = null

        /**
         * 展示通知栏被关闭提示的runner
         */
        private val showTipRunnable = Runnable {
            // With no stored context, for example once it has been consumed, the runnable does
            // nothing. Clearing it first stops the manager holding the Activity afterwards.
            appContext?.let {
                appContext = null
                // A finishing or destroyed Activity is skipped without recording the time, so a
                // later scheduleTipCheck can try again.
                if (it is Activity && (it.isFinishing || it.isDestroyed)) {
                    tipShowing = false
                    return@Runnable
                }
                showNotificationTips(it)
                // 记录时间,一周展示一次
                DYKV.getByName(KV_NAME).putLong(TIPS_TIME_KEY, System.currentTimeMillis())
                // Hides the tip automatically after 12 s. Because the time was just recorded, any
                // scheduleTipCheck within the week returns early.
                handler.postDelayed(hideTipRunnable, TIP_SHOW_DURATION_MS)
                tipShowing = false
            } ?: return@Runnable
        }

        /**
         * tip关闭的runner
         */
        private val hideTipRunnable = Runnable {
            // Clearing all callbacks also cancels a show that has not run yet, so hiding before
            // the 2 minutes end suppresses that tip.
            handler.removeCallbacksAndMessages(null)
            tipShowing = false
            dismissTipDialog()
        }

        /**
         * 延迟200ms关闭tip
         */
        fun scheduleHideTip(context: Context) {
            // The delay leaves room for a scheduleTipCheck with a show pending to cancel this
            // hide.
            handler.postDelayed(hideTipRunnable, DELAY_MS)
        }

        /**
         * 设置通知权限弹框
         */
        fun showSettingNotificationDialog(context: Context) {
            // Same shape as the daily dialog but with its own layout and no rate limit or
            // enabled-check.
            val alertDialog = Dialog(context, R.style.alert_dialog)
            alertDialog.setContentView(R.layout.push_setting_notification_dialog)
            val jumpSetting = alertDialog.findViewById<View>(R.id.push_settings_notification_button) as TextView
            jumpSetting.setOnClickListener {
                openNotificationSettings(context)
                alertDialog.dismiss()
            }

            val ivClose = alertDialog.findViewById<View>(R.id.push_settings_notification_close) as TextView
            ivClose.setOnClickListener { alertDialog.dismiss() }
            alertDialog.show()
        }

        /**
         * 处理并展示消息到系统通知栏
         */
        fun showSystemNotification(context: Context?, msg: DYPushSdkMsg?) {
            // Messages without a title, or a null context, post nothing.
            if (msg == null || TextUtils.isEmpty(msg.title)) return
            context ?: return
            // Ids run from 5001 to 6000 and then wrap back to 5001. A new notification with a
            // reused id replaces the older one.
            if (notifyId.get() >= 6000) notifyId.set(5000)

            val intent = Intent(context, PushEmptyActivity::class.java)
            intent.putExtra("title", msg.title)
            intent.putExtra("jump", msg.jump)
            intent.putExtra("body", msg.body)
            intent.putExtra("requestId", msg.mid)
            intent.putExtra("custom", msg.custom)

            // The same id serves as the PendingIntent request code, so FLAG_UPDATE_CURRENT only
            // rewrites the extras of the notification with that id.
            val id = notifyId.incrementAndGet()
            val pedingIntent = PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)



            // 构建本地通知
            val builder = NotifyManagerUtils.createNotificationBuilder(context, DYManifestUtil.getChannelId(), DYAppUtils.getAppName(),
                    1)
            builder.setContentTitle(msg.title)
                    .setContentText(msg.body)
                    .setContentIntent(pedingIntent)
                    .setSmallIcon(R.drawable.icon_about_app) // 设置必须，否则不会显示
                    .setAutoCancel(true)

            // 发送通知
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Without a media URL the notification posts at once. Otherwise it posts after
            // loading, with the picture on success or without it on error.
            if (TextUtils.isEmpty(msg.mediaUrl)) {
                manager.notify(id, builder.build())
            } else {
                DYImageLoader.getInstance().loadBitmap(context, msg.mediaUrl, object : DYImageLoader.OnBitmapListener {
                    override fun onBitmap(bitmap: Bitmap?) {
                        val bigStyle = NotificationCompat.BigPictureStyle()
                        // A null bitmap from the loader is passed straight into the style and the
                        // large icon.
                        bigStyle.bigPicture(bitmap)
                        builder.setStyle(bigStyle).setLargeIcon(bitmap)
                        manager.notify(id, builder.build())
                    }

                    override fun complete() {

                    }

                    override fun error() {
                        manager.notify(id, builder.build())
                    }
                })
            }
        }

        /**
         * 打开系统通知权限设置
         */
        fun openNotificationSettings(context: Context) {
            val intent = Intent()
            // Tries the app's notification settings page first. On any exception it reuses the
            // same intent, extras included, for the app details page. An exception in the fallback
            // is not caught.
            try {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.applicationInfo.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
                intent.putExtra("app_package", context.applicationInfo.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context.applicationInfo.packageName, null)
                intent.putExtra("package", context.applicationInfo.packageName)
                context.startActivity(intent)
            }


        }

        /**
         * Starts at 5000, so the first id handed out is 5001.
         */
        private val notifyId = AtomicInteger(5000)
    }
}
