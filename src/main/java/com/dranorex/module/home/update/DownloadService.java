/*
 * Downloads an update package in a started and bound service and mirrors its progress in one
 * ongoing notification. Callers use startAndBind, then call DownloadBinder.downloadFile on the
 * binder that onBind returns. The download listener posts PROGRESS_MSG, COMPLETE_MSG or FAILED_MSG
 * to magicHandler, and the listener set on it in onCreate updates the notification. The service
 * registers for app foreground and background callbacks: if a download completes while
 * inBackground is set, the file waits in pendingFile and is installed on the next onAppForeground.
 * The progress field is shared by the binder and the listener so that repeated values are dropped.
 */
package com.dranorex.module.home.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.module.home.R;
import com.evmeto.sdk.download.DYDownload;
import com.evmeto.sdk.download.DYDownloadTask;
import com.evmeto.sdk.download.listener.SimpleDYDownloadListener;
import com.dranorex.api.launch.api.IModuleLaunchProvider;
import com.dranorex.api.launch.api.OnAppLifeCallback;

import java.io.File;

import tv.douyu.lib.ui.notify.NotifyManagerUtils;

/**
 * 下载新版安装包并在通知栏展示下载进度的服务
 */
public class DownloadService extends Service implements DYIMagicHandler, OnAppLifeCallback {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "DownloadService";

    /**
     * Message what codes sent through magicHandler. The listener installed in onCreate switches on
     * them, and PROGRESS_MSG carries the whole percent in arg1.
     */
    public final static int PROGRESS_MSG = 0x100;
    public final static int COMPLETE_MSG = 0x101;
    public final static int FAILED_MSG = 0x102;
    /**
     * Last whole-number progress value seen. It is reset to 0 at the start of each download and
     * after completion, and a progress message is sent only when a new value is higher than this
     * one.
     */
    public int progress;
    public NotificationManager notificationManager;
    /**
     * Built by buildNotification for each download. The update, complete and failed methods do
     * nothing while it is null, so no message changes the screen before downloadFile has run.
     */
    public Notification notification;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * One id used by every notify and cancel call, so each download replaces the same notification
     * entry.
     */
    public int notificationId = 1078;
    // Magic 相关
    public DYMagicHandler magicHandler = DYMagicHandlerFactory.createHandler(DYMagicHandlerFactory.Scope.USE_APPLICATION_HANDLER, this);
    /**
     * Set by onAppBackground and cleared by onAppForeground. The completed callback reads it to
     * choose between installing now and storing the file in pendingFile.
     */
    public boolean inBackground;
    // 应用在后台时下载完成的安装包，回到前台后再安装
    public File pendingFile;

    /**
     * Starts the service before binding so it keeps running after the caller unbinds.
     * BIND_AUTO_CREATE creates it if needed, and the binder reaches the caller through the given
     * connection.
     */
    public static void startAndBind(Context context, ServiceConnection serviceConnection) {
        if (PatchProxy.proxy(new Object[]{context, serviceConnection}, null, patchRedirect, true, 8717, new Class[]{Context.class, ServiceConnection.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
        context.bindService(intent, serviceConnection, BIND_AUTO_CREATE);

    }

    @Override
    public void onAppBackground() {
        // Only raises the flag. A download that completes after this keeps its file in pendingFile
        // instead of launching the installer.
        inBackground = true;
    }

    @Override
    public void onAppForeground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8721, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        inBackground = false;
        // Installs at most one deferred package and then clears it, so a later foreground event
        // does not start the installer again for the same file.
        if (pendingFile != null) {
            InstallUtils.installApk(pendingFile, this, true);
            pendingFile = null;
        }
    }

    /**
     * Returned by onBind, which makes a new instance on each call. All instances share the
     * service's fields, notification and handler.
     */
    public class DownloadBinder extends Binder {

        public static PatchRedirect patchRedirect;

        /**
         * Each call resets progress, shows a fresh 0% notification and enqueues a new task. A null
         * or empty url is only logged, and nothing is shown or started.
         */
        public void downloadFile(final String url) {
            if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 8671, new Class[]{String.class}, Void.TYPE).isSupport) {
                return;
            }
            progress = 0;
            if (TextUtils.isEmpty(url)) {
                StepLog.log("downFile", "url is null");
                return;
            }
            buildNotification();
            // The file name is the text after the last slash, so a/b/app.apk gives app.apk. A url
            // with no slash keeps the whole string, because lastIndexOf returns -1 and substring
            // then starts at 0.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            // Saves into the shared download directory under that name, so two urls ending in the
            // same name target the same path.
            DYDownloadTask task = new DYDownloadTask.Builder(url, DYFileUtils.getDownloadDir().getAbsolutePath(), fileName).build();
            DYDownload.with().enqueue(task, new SimpleDYDownloadListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void completed(@NonNull DYDownloadTask task, long totalLength) {
                    if (PatchProxy.proxy(new Object[]{task, new Long(totalLength)}, this, patchRedirect, false, 8785, new Class[]{DYDownloadTask.class, Long.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    File file = task.getFile();
                    // A completed task with no file counts as a failure, and nothing is installed.
                    if (file == null) {
                        if (magicHandler != null) {
                            Message message = magicHandler.obtainMessage(FAILED_MSG);
                            magicHandler.sendMessage(message);
                        }
                    } else {
                        if (magicHandler != null) {
                            Message message = magicHandler.obtainMessage(COMPLETE_MSG);
                            magicHandler.sendMessage(message);
                        }
                        // In the background only the latest completed file is kept.
                        // onAppForeground installs it later with the package check enabled.
                        if (inBackground) {
                            pendingFile = task.getFile();
                        } else {
                            InstallUtils.installApk(task.getFile(), DownloadService.this, true);

                        }
                    }
                    // Reset so the next download starts reporting from zero.
                    progress = 0;
                }

                @Override
                public void progress(@NonNull DYDownloadTask task, float progress, long totalLength) {
                    if (PatchProxy.proxy(new Object[]{task, new Float(progress), new Long(totalLength)}, this, patchRedirect, false, 8784, new Class[]{DYDownloadTask.class, Float.TYPE, Long.TYPE}, Void.TYPE).isSupport) {
                        return;
                    }
                    // send new message
                    int progressInt = (int) progress;
                    // The float is truncated, so 42.9 becomes 42, and updateNotification treats it
                    // as a percent of 100. A message goes out only when the value rises: after 42,
                    // a value of 43.1 sends 43, but a later 43.8 sends nothing.
                    if (progressInt > DownloadService.this.progress && magicHandler != null) {
                        Message message = magicHandler.obtainMessage(PROGRESS_MSG);
                        message.arg1 = progressInt;
                        magicHandler.sendMessage(message);
                    }
                    // Stored even when no message was sent, so a lower value also lowers the
                    // threshold for the next message.
                    DownloadService.this.progress = progressInt;
                }

                @Override
                public void error(@NonNull DYDownloadTask task, @Nullable Exception e) {
                    if (PatchProxy.proxy(new Object[]{task, e}, this, patchRedirect, false, 8786, new Class[]{DYDownloadTask.class, Exception.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Errors only switch the notification to the failed state. No retry is made,
                    // and progress is left as it is until the next downloadFile resets it.
                    if (magicHandler != null) {
                        Message message = magicHandler.obtainMessage(FAILED_MSG);
                        magicHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 8720, new Class[]{Intent.class}, IBinder.class);
        if (proxy.isSupport) {
            return (IBinder) proxy.result;
        }
        return new DownloadBinder();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8718, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onCreate();
        // Registers for app lifecycle callbacks when the provider is found. Without it,
        // inBackground stays false and every completed download installs at once.
        IModuleLaunchProvider launchProvider = (IModuleLaunchProvider) DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
        if (launchProvider != null) {
            launchProvider.addAppLifeCallback(this);
        }
        // Must be set before downloadFile runs, because buildNotification posts through it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Routes handler messages to the notification methods. Any what code not listed is
        // ignored.
        magicHandler.setMessageListener(new DYMagicHandler.MessageListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 8770, new Class[]{Message.class}, Void.TYPE).isSupport) {
                    return;
                }
                switch (msg.what) {
                    case PROGRESS_MSG:
                        updateNotification(msg.arg1);
                        break;
                    case COMPLETE_MSG:
                        showCompletedNotification();
                        break;
                    case FAILED_MSG:
                        showFailedNotification();
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8719, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // Unregisters so the provider stops calling back into a destroyed service.
        IModuleLaunchProvider launchProvider = (IModuleLaunchProvider) DYRouter.getInstance().navigation(IModuleLaunchProvider.class);
        if (launchProvider != null) {
            launchProvider.removeAppLifeCallback(this);
        }
    }

    /**
     * Reuses one builder across downloads but sets a new 0% content view and the current time on
     * each call. It then posts the result and keeps the built Notification in a field so later
     * messages can edit it.
     */
    private void buildNotification() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8722, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (null == notificationBuilder) {
            notificationBuilder = NotifyManagerUtils.createBuilder(this, 1);
        }
        notificationBuilder.setSmallIcon(R.drawable.icon_tribe_app_icon);
        RemoteViews progressView = new RemoteViews(getPackageName(), R.layout.remoteview_noti);
        progressView.setTextViewText(R.id.noti_tv, "青橙正在下载0%");
        progressView.setProgressBar(R.id.noti_pd, 100, 0, false);
        Intent intent = new Intent(this, DownloadService.class);
        // Tapping the notification sends an Intent to this service itself. FLAG_IMMUTABLE fixes
        // the intent's contents, and FLAG_UPDATE_CURRENT refreshes an existing matching
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setTicker("青橙开始下载")
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContent(progressView)
                .setOnlyAlertOnce(true)
                .setContentIntent(contentIntent);
        notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
    }

    private void updateNotification(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, patchRedirect, false, 8723, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (notification != null) {
            // Builds a new RemoteViews on each update and reposts the same Notification object
            // under notificationId. For example, an arg1 of 42 shows the 42% text and a bar at 42
            // of 100.
            RemoteViews progressView = new RemoteViews(getPackageName(), R.layout.remoteview_noti);
            progressView.setTextViewText(R.id.noti_tv, "青橙正在下载" + progress + "%");
            progressView.setProgressBar(R.id.noti_pd, 100, progress, false);
            notification.contentView = progressView;
            notificationManager.notify(notificationId, notification);
        }
    }

    private void showFailedNotification() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8725, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (notification != null) {
            // Sets the failure ticker and text, hides the progress bar and posts the change. It
            // then cancels the same id, which removes the entry.
            notification.tickerText = "青橙下载失败";
            notification.contentView.setTextViewText(R.id.noti_tv, "青橙下载失败");
            notification.contentView.setViewVisibility(R.id.noti_pd, View.GONE);
            notificationManager.notify(notificationId, notification);
            notificationManager.cancel(notificationId);
        }
    }

    private void showCompletedNotification() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8724, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (notification != null) {
            // Replaces the text with 100% and posts it, then cancels the same id, which removes
            // the entry.
            notification.tickerText = "青橙下载完成";
            notification.contentView.setTextViewText(R.id.noti_tv, "100%");
            notificationManager.notify(notificationId, notification);
            notificationManager.cancel(notificationId);
        }
    }
}
