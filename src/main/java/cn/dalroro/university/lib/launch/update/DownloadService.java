/*
 * Downloads a file into the app download directory, shows its progress in a custom notification,
 * and installs the result as an APK. A client starts and binds through startAndBind, then calls
 * DownloadBinder.startDownload. The download listener posts MSG_PROGRESS, MSG_COMPLETE or
 * MSG_ERROR to the handler, and the listener set in onCreate turns each message into a
 * notification update. The fields progress, inBackground and downloadedFile are shared between
 * these callbacks and the lifecycle observer. A file that finishes while the app is in the
 * background is kept in downloadedFile and installed when the observed state returns to 1.
 */
package cn.dalroro.university.lib.launch.update;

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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.dalroro.university.lib.launch.lifecycle.LifecycleStoreOwner;
import cn.dalroro.university.lib.launch.lifecycle.LifecycleViewModel;
import cn.dalroro.university.sdk.launch.R;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.sdk.download.DYDownload;
import com.evmeto.sdk.download.DYDownloadTask;
import com.evmeto.sdk.download.listener.SimpleDYDownloadListener;
import com.orhanobut.logger.MasterLog;

import java.io.File;

import tv.douyu.lib.ui.notify.NotifyManagerUtils;

public class DownloadService extends Service implements DYIMagicHandler {
    public static PatchRedirect patchRedirect;

    /**
     * Returned from onBind, so a bound client reaches the service only through this binder.
     */
    public class DownloadBinder extends Binder {

        public static PatchRedirect patchRedirect;

        /**
         * The progress is reset to 0 before the url check, so the next progress comparison starts
         * from zero even when an empty url makes this return early without a notification.
         */
        public void startDownload(String url, Context context) {
            setProgress(DownloadService.this, 0);
            //下载过程
            if (TextUtils.isEmpty(url)) {
                MasterLog.logInfoWithTag("downFile", "url is null");
                return;
            }

            setupNotification(DownloadService.this, context);

            // The file name is the text after the last slash: "a/b/app.apk" gives "app.apk". A url
            // with no slash gives lastIndexOf -1, so the substring starts at 0 and the whole url
            // becomes the name.
            String fileName = url.substring(url.lastIndexOf("/") + 1);

            DYDownloadTask task = new DYDownloadTask.Builder(url,
                    DYFileUtils.getAppDownloadDir().getAbsolutePath(), fileName).build();

            DYDownload.with().enqueue(task, new SimpleDYDownloadListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void completed(@NonNull DYDownloadTask task, long sizeBytes) {

                    // A completed task with no file is treated like a failure and posts MSG_ERROR.
                    if (task.getFile() == null) {

                        if (getHandler(DownloadService.this) != null) {

                            Message message = getHandler(DownloadService.this).obtainMessage(MSG_ERROR);
                            getHandler(DownloadService.this).sendMessage(message);

                        }

                    } else {

                        if (getHandler(DownloadService.this) != null) {

                            Message message = getHandler(DownloadService.this).obtainMessage(MSG_COMPLETE);
                            getHandler(DownloadService.this).sendMessage(message);

                        }

                        // The installer is opened right away only while the app is in the
                        // foreground. Otherwise the file is parked for downloadObserver to install
                        // later.
                        if (!isInBackground(DownloadService.this)) {

                            InstallUtils.installApk(task.getFile(), DownloadService.this, true);

                        } else {

                            downloadedFile = task.getFile();

                        }

                    }

                    // Resetting the progress lets a later download post progress messages again
                    // from the start.
                    setProgress(DownloadService.this, 0);

                }


                @Override
                public void error(@NonNull DYDownloadTask task, @Nullable Exception exception) {
                    if (getHandler(DownloadService.this) != null) {

                        Message message = getHandler(DownloadService.this).obtainMessage(MSG_ERROR);
                        getHandler(DownloadService.this).sendMessage(message);

                    }

                }

                @Override
                public void progress(@NonNull DYDownloadTask task, float fraction, long sizeBytes) {

                    // The fraction is truncated to an int, so 42.7 becomes 42. A message is posted
                    // only when this value is higher than the stored one: with 41 stored, 42 posts
                    // MSG_PROGRESS with arg1 = 42, while a second 42 posts nothing.
                    int progressPercent = (int) fraction;
                    if (progressPercent > getProgress(DownloadService.this)) {

                        if (getHandler(DownloadService.this) != null) {

                            Message message = getHandler(DownloadService.this).obtainMessage(MSG_PROGRESS);
                            message.arg1 = progressPercent;
                            getHandler(DownloadService.this).sendMessage(message);

                        }
                    }

                    // The stored value is updated even when no message was posted, so it always
                    // holds the last truncated value.
                    setProgress(DownloadService.this, progressPercent);

                }
            });
        }
    }

    public static final String TAG = "DownloadService";


    /**
     * These three distinct values are the only what codes that the listener in onCreate acts on;
     * any other code is ignored.
     */
    public static final int MSG_PROGRESS = 0x100;
    public static final int MSG_COMPLETE = 0x101;
    public static final int MSG_ERROR = 0x102;

    public int progress;

    /**
     * Creating, updating and cancelling all use this one id, so each notify call replaces the same
     * notification.
     */
    public int notificationId = 1078;

    public Notification notification;
    public NotificationCompat.Builder notificationBuilder;

    public NotificationManager notificationManager;

    public File downloadedFile;
    public boolean inBackground;

    /**
     * Messages sent here from the download callbacks are delivered to the MessageListener
     * installed in onCreate.
     */
    public DYMagicHandler handler = DYMagicHandlerFactory.getApplicationHandler
            (DYMagicHandlerFactory.Scope.USE_APPLICATION_HANDLER, this);


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LifecycleViewModel viewModel = new ViewModelProvider
                (LifecycleStoreOwner.instance).get(LifecycleViewModel.class);
        // observeForever is not tied to any lifecycle, so the observer stays registered until
        // onDestroy removes it.
        viewModel.getState().observeForever(downloadObserver);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        handler.setMessageListener(new DYMagicHandler.MessageListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PROGRESS: {
                        updateProgress(DownloadService.this, msg.arg1);
                        break;
                    }

                    case MSG_COMPLETE: {
                        markCompleted(DownloadService.this);
                        break;
                    }

                    case MSG_ERROR: {
                        markFailed(DownloadService.this);
                        break;
                    }
                }
            }
        });

    }

    /**
     * startService keeps the service running apart from the binding. bindService with
     * BIND_AUTO_CREATE then delivers a DownloadBinder to conn.
     */
    public static void startAndBind(Context context, ServiceConnection conn) {

        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
        context.bindService(intent, conn, BIND_AUTO_CREATE);

    }

    // 1: app back in the foreground, 2: app went to the background
    public Observer<Integer> downloadObserver = new Observer<Integer>() {

        public static PatchRedirect patchRedirect;

        @Override
        public void onChanged(Integer state) {
            // The install happens here, and downloadedFile is then cleared, so a parked file is
            // opened only once.
            if (state == 1) {

                DownloadService.this.inBackground = false;

                if (downloadedFile != null) {

                    InstallUtils.installApk(downloadedFile, DownloadService.this, true);
                    downloadedFile = null;

                }

            } else if (state == 2) {

                DownloadService.this.inBackground = true;

            }
        }
    };



    @Override
    public void onDestroy() {
        super.onDestroy();

        LifecycleViewModel viewModel = new ViewModelProvider
                (LifecycleStoreOwner.instance).get(LifecycleViewModel.class);
        // Removes the same observer instance registered in onCreate; this has to happen or the
        // view model keeps a reference to the destroyed service.
        viewModel.getState().removeObserver(downloadObserver);
    }


    public static void markCompleted(DownloadService instance) {
        instance.showCompletedNotification();
    }

    public static void markFailed(DownloadService instance) {
        instance.showFailedNotification();
    }

    public static void updateProgress(DownloadService instance, int progress) {
        instance.refreshProgressNotification(progress);
    }

    public static void setupNotification(DownloadService instance, Context context) {
        instance.createNotification(context);
    }

    /**
     * The builder is created once and reused. Each call rebuilds the content view at 0% and posts
     * a fresh notification, which is stored in notification for the later updates.
     */
    private void createNotification(Context context) {

        if (notificationBuilder == null) {
            notificationBuilder = NotifyManagerUtils.createNotificationBuilder(context,
                    DYManifestUtil.getChannelId(), DYAppUtils.getAppName(), NotificationCompat.PRIORITY_HIGH);
        }

        notificationBuilder.setSmallIcon(R.drawable.icon_about_app);

        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout
                .remoteview_noti);
        remoteViews.setTextViewText(R.id.noti_tv, "青橡正在下载0%");
        //最后一个参数表示是否显示为进度，false表示确定进度，true表示只显示不确定进度
        remoteViews.setProgressBar(R.id.noti_pd, 100, 0, false);

        // Tapping the notification targets this service. FLAG_IMMUTABLE keeps the intent from
        // being changed by the receiver.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, new Intent(this,
                DownloadService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setTicker("青橡开始下载").setOngoing(true).setAutoCancel(true).setWhen(System
                .currentTimeMillis())
                .setContent(remoteViews).setOnlyAlertOnce(true).setContentIntent(pendingIntent);


        notification = notificationBuilder.build();

        notificationManager.notify(notificationId, notification);

    }

    /**
     * This does nothing until createNotification has run. A new RemoteViews replaces the content
     * each time, and the bar's maximum of 100 means a progress of 42 shows "42%" with the bar at
     * 42/100.
     */
    private void refreshProgressNotification(int progress) {
        if (notification != null) {

            RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout
                    .remoteview_noti);
            remoteViews.setTextViewText(R.id.noti_tv, "青橡正在下载" + progress + "%");
            //最后一个参数表示是否显示为进度，false表示确定进度，true表示只显示不确定进度
            remoteViews.setProgressBar(R.id.noti_pd, 100, progress, false);
            notification.contentView = remoteViews;
            notificationManager.notify(notificationId, notification);

        }
    }

    /**
     * The 100% state is posted and then cancelled at once, which removes the notification.
     */
    private void showCompletedNotification() {
        if (notification != null) {
            notification.tickerText = "青橡下载完成";
            notification.contentView.setTextViewText(R.id.noti_tv, 100 + "%");
            notificationManager.notify(notificationId, notification);
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Hides the progress bar and shows the failure text, then posts and cancels the notification
     * under the same id.
     */
    private void showFailedNotification() {
        if (notification != null) {
            notification.tickerText = "青橡下载失败";
            notification.contentView.setTextViewText(R.id.noti_tv, "青橡下载失败");
            notification.contentView.setViewVisibility(R.id.noti_pd, View.GONE);
            notificationManager.notify(notificationId, notification);
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * These static accessors are how the binder and the listener callbacks read and write the
     * service's shared fields.
     */
    public static int getProgress(DownloadService instance) {
        return instance.progress;
    }

    public static int setProgress(DownloadService instance, int progress) {
        instance.progress = progress;
        return progress;
    }

    public static DYMagicHandler getHandler(DownloadService instance) {
        return instance.handler;
    }

    public static boolean setInBackground(DownloadService instance, boolean flag) {
        instance.inBackground = flag;
        return flag;
    }

    public static boolean isInBackground(DownloadService instance) {
        return instance.inBackground;
    }

    public static File setDownloadedFile(DownloadService instance, File file) {
        instance.downloadedFile = file;
        return file;
    }

    public static File getDownloadedFile(DownloadService instance) {
        return instance.downloadedFile;
    }


}
