/*
 * Checks a server for a newer app version and either shows an update dialog that binds a download
 * service, or downloads silently and later offers to install the verified file. checkUpdate sends
 * app and device parameters, and its subscriber stores the forced flag in forceUpdate before
 * choosing the dialog path or downloadOrInstall. The silent path pauses and resumes the download
 * on connectivity broadcasts. When a file is already present, its MD5 is checked off the main
 * thread before Md5CheckSubscriber shows an install dialog. The dialog, receiver flag and service
 * connection are shared instance state, and release(Activity) undoes the registrations.
 */
package com.dranorex.module.home.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.home.R;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.lib.ui.notify.NotifyManagerUtils;

/**
 * <p>
 * APP版本管理器
 */
public class AppVersionManager {

    /**
     * Built eagerly as the one instance, so forceUpdate, dialog and registration state are shared
     * by every caller of getInstance.
     */
    private static final AppVersionManager INSTANCE = new AppVersionManager();
    /**
     * Copied from the latest server reply; it lets canShowUpdateDialog bypass the once-a-day
     * limit.
     */
    private boolean forceUpdate;
    /**
     * Set only when downloadOrInstall registers connectivityReceiver, so release unregisters only
     * what was registered.
     */
    private boolean receiverRegistered;
    /**
     * Current binding to DownloadService; it is replaced on each bind and cleared by release.
     */
    private ServiceConnection serviceConnection;
    /**
     * Last dialog created by either path; isDialogShowing reads it so that a second dialog is not
     * stacked over a visible one.
     */
    private UpdateDialog dialog;
    /**
     * A fixed id, so each showNotification call replaces the earlier notification instead of
     * adding another.
     */
    private static int notificationId = 111;

    /**
     * Used only for the silent download: the download runs while the active network is a connected
     * Wi-Fi network and is paused in every other state, including no network at all.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager c = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Without a connectivity service no decision is made, and the download keeps its
                // current state.
                if (c == null) return;
                NetworkInfo info = c.getActiveNetworkInfo();
                if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    AppDownloadManager.getInstance().resumeDownload();
                } else {
                    AppDownloadManager.getInstance().pauseDownload();
                }
            }
        }
    };

    public static AppVersionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends channel, package, version, token, OS and device fields plus netEnv ("1" on Wi-Fi, "0"
     * otherwise); request errors are only logged.
     */
    public void checkUpdate(final Activity activity) {
        Map<String, String> postData = new HashMap<>();
        postData.put("channelId", DYManifestUtil.getChannelId());
        postData.put("packageName", DYAppUtils.e());
        postData.put("versionCode", DYAppUtils.g() + "");
        postData.put("versionName", DYAppUtils.getVersionName());
        postData.put("token", UserBox.b().b());
        postData.put("osVersion", DYDeviceUtils.L() + "");
        postData.put("did", DYUUIDUtils.d());
        postData.put("deviceBrand", DYDeviceUtils.w());
        postData.put("deviceModel", DYDeviceUtils.x());
        postData.put("deviceResolution", DYDeviceUtils.C());
        postData.put("netEnv", DYNetUtils.isWifiConnected() ? "1" : "0");
        // Null values are dropped rather than sent, so a null token, for example, leaves no token
        // key in the request.
        Map<String, String> filterParamsMap = filterNonNullParams(postData);

        ServiceGenerator.b(UpdateApi.class).checkUpdate(filterParamsMap)
                .subscribe(new APISubscriber() {
                    @Override
                    public void onError(int errorCode, String message, Throwable e) {
                        MasterLog.d("AppVersionManager", "message/code = " + message + "/" + errorCode);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The reply is cast to UpdateBean; a null reply stops in handleUpdateBean.
                        handleUpdateBean((UpdateBean) o);
                    }

                    private void handleUpdateBean(final UpdateBean updateBean) {
                        MasterLog.d("AppVersionManager", "updateBean = " + updateBean);
                        if (null == updateBean) return;
                        // Stored before the checks below, so even a reply without an update sets
                        // the flag that canShowUpdateDialog reads.
                        forceUpdate = updateBean.isForceUpdate();
                        try {
                            // Nothing happens unless the server reports an update and gives a
                            // non-empty file URL.
                            if (updateBean.isUpdate() && !TextUtils.isEmpty(updateBean.fileUrl)) {
                                // Silent mode ("1") applies only to updates that are not forced; a
                                // forced update always reaches the dialog, even when silence is
                                // "1".
                                if (!updateBean.isForceUpdate() && TextUtils.equals(updateBean.silence, "1")) {
                                    downloadOrInstall(updateBean, activity);
                                } else {
                                    showUpdateDialog(updateBean, activity);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while acting on the reply is logged here instead of
                            // reaching the subscriber.
                            MasterLog.d("AppVersionManager", "handleUpdateBean error = " + e);
                        }
                    }
                });
    }

    /**
     * Dialog path: the notification is posted first, and the dialog then shows only for an
     * activity that is neither finishing nor destroyed.
     */
    private void showUpdateDialog(final UpdateBean bean, final Activity activity) {
        if (null == bean) return;
        // Posted before the activity check, so the notification can appear without the dialog.
        showNotification(activity);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog = new UpdateDialog(activity);
            dialog.setVersion(bean.versionName);
            dialog.setContentText(bean.changelog);
            // A forced update hides the cancel option, leaving only the update action.
            dialog.setCancelVisible(!bean.isForceUpdate());
            dialog.setChangelog(bean.versionCode);
            dialog.setEventCallBack(new UpdateDialog.EventCallBack() {
                @Override
                public void update() {
                    // With no network the user only gets a toast, and no service is bound.
                    if (!DYNetUtils.isNetworkAvailable()) {
                        ToastUtils.showToast(R.string.network_disconnect);
                        return;
                    }

                    ToastUtils.showTextToast("开始更新");
                    startDownloadService(activity, bean.fileUrl);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.setCancelable(false);
            dialog.show();
            // canShowUpdateDialog compares this time with the current time to allow non-forced
            // dialogs once a day; this path itself does not consult that check.
            DYKV.getDefault().putLong(Constants.updateDialogShowTimeKey, System.currentTimeMillis());
        }
    }

    /**
     * Builds an ongoing notification with a custom RemoteViews layout whose tap reopens the given
     * activity's class; the activity must be non-null, as its class and context are used directly.
     */
    private void showNotification(final Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes it on
        // each call.
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = NotifyManagerUtils.createNotificationBuilder(activity, DYManifestUtil.getChannelId(), DYAppUtils.b(), 1);
        builder.setSmallIcon(R.drawable.icon_tribe_app_icon);
        RemoteViews rvs = new RemoteViews(activity.getPackageName(), R.layout.remoteview_noti_simple);
        rvs.setTextViewText(R.id.noti_tv, "青橡版本更新");
        rvs.setImageViewBitmap(R.id.notify_imageview, BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_tribe_app_icon));
        builder.setDefaults(Notification.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContent(rvs)
                .setContentIntent(contentIntent);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Copies each entry with a non-null value into a new map and leaves the input map unchanged.
     */
    private Map<String, String> filterNonNullParams(Map<String, String> postData) {
        Map<String, String> newMap = new HashMap<>();
        for (String key : postData.keySet()) {
            String value = postData.get(key);
            if (value != null) {
                newMap.put(key, value);
            }

        }
        return newMap;
    }

    /**
     * Silent path: an already downloaded file is verified by MD5 and handed to Md5CheckSubscriber;
     * otherwise a download starts that is gated by connectivity.
     */
    private void downloadOrInstall(final UpdateBean updateBean, final Activity activity) {
        if (updateBean == null || TextUtils.isEmpty(updateBean.fileUrl)) {
            return;
        }

        final String fileUrl = updateBean.fileUrl;

        if (AppDownloadManager.getInstance().isDownloaded(fileUrl)) {
            // verify the downloaded file against the expected MD5 before offering installation
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        // A null path is sent as an error, which makes Md5CheckSubscriber cancel
                        // and restart the download.
                        final String filePath = AppDownloadManager.getInstance().getFilePath(fileUrl);
                        if (filePath == null) {
                            subscriber.onError(new IllegalStateException("file is null"));
                        } else {
                            final String md5 = DYMD5Utils.d(new File(filePath));
                            // Emits true only when the file's hash equals fileMd5 from the reply;
                            // a mismatch emits false, which also leads to a fresh download.
                            subscriber.onNext(TextUtils.equals(md5, updateBean.fileMd5));
                        }

                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Md5CheckSubscriber(this, fileUrl, activity, updateBean));
        } else {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on this activity, so release has to be given an activity to unregister it
            // through.
            activity.registerReceiver(connectivityReceiver, intentFilter);
            receiverRegistered = true;
            // The download starts at once; from then on the receiver pauses or resumes it as the
            // network changes.
            AppDownloadManager.getInstance().startDownload(updateBean.fileUrl);
        }
    }

    /**
     * The download started from the dialog always goes through the bound service.
     */
    private void startDownloadService(final Activity activity, final String fileUrl) {
        bindDownloadService(activity, fileUrl);
    }

    /**
     * Unbinds any earlier connection, builds a new one whose onServiceConnected hands fileUrl to
     * the DownloadBinder, and passes it to DownloadService.startDownloadService.
     */
    private void bindDownloadService(final Context context, final String fileUrl) {
        if (serviceConnection != null) {
            // Any earlier binding is dropped, so the new connection carries the current URL.
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                MasterLog.d("AppVersionManager", "unbindService error = " + e);
            }
        }
        {
            // Created anew for every bind.
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // A binder of any other type is ignored, and nothing is downloaded.
                    if (service instanceof DownloadService.DownloadBinder) {
                        DownloadService.DownloadBinder downloadBinder = (DownloadService.DownloadBinder) service;
                        downloadBinder.downloadFile(fileUrl);
                    }

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
        }

        DownloadService.startDownloadService(context, serviceConnection);
    }

    /**
     * Checks run in this order. A visible dialog blocks, and a forced update always allows. With
     * no stored time (-1 default) it allows. Otherwise the DYDateUtils.isSameDay comparison of now and the
     * last show time decides.
     */
    boolean canShowUpdateDialog() {
        if (isDialogShowing()) {
            return false;
        }

        if (forceUpdate) {
            return true;
        }

        long now = System.currentTimeMillis();
        long lastShowDialogTime = DYKV.getDefault().getLong(Constants.updateDialogShowTimeKey, -1L);
        if (lastShowDialogTime == -1) {
            return true;
        }
        // The result is the negation of isSameDay, so a pair of times it reports as the same day
        // blocks the dialog.
        return !DYDateUtils.isSameDay(now, lastShowDialogTime);
    }

    /**
     * Also false when no dialog has been created yet.
     */
    private boolean isDialogShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Md5CheckSubscriber builds its dialog through these accessors, so the shared isDialogShowing
     * check covers it as well.
     */
    UpdateDialog getDialog() {
        return dialog;
    }

    void setDialog(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Undoes the connectivity receiver and the service binding. Each flag or field is cleared
     * before its call, so a call that throws still leaves the manager released, and a second
     * release does nothing.
     */
    public void release(Activity activity) {
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                activity.unregisterReceiver(connectivityReceiver);
            } catch (IllegalArgumentException e) {
                MasterLog.d("AppVersionManager", "unregisterReceiver error = " + e);
            }
        }

        if (serviceConnection != null) {
            ServiceConnection connection = serviceConnection;
            serviceConnection = null;
            try {
                activity.unbindService(connection);
            } catch (IllegalArgumentException e) {
                MasterLog.d("AppVersionManager", "unbindService error = " + e);
            }
        }
    }

    /**
     * Receives the MD5 result on the main thread: true may show an install dialog, while false or
     * an error cancels the download and starts it again.
     */
    public static class Md5CheckSubscriber extends Subscriber {
         public static PatchRedirect patchRedirect;

      public final  AppVersionManager appVersionManager;
      public final  String downloadUrl;
      public final  Activity activity;
      public final  UpdateBean updateBean;

        public Md5CheckSubscriber(AppVersionManager appVersionManager, String downloadUrl, Activity activity, UpdateBean updateBean) {
            this.appVersionManager = appVersionManager;
            this.downloadUrl = downloadUrl;
            this.activity = activity;
            this.updateBean = updateBean;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
             // When the proxy reports isSupport, the method returns without running its body; the
             // same guard opens each method below.
             if(PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 8766,new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                 return;
             }
            // Any failure, including a missing file path, cancels the download with its second
            // argument true and starts it again from the same URL.
            AppDownloadManager.getInstance().cancelDownload(downloadUrl, true);
            AppDownloadManager.getInstance().startDownload(downloadUrl);
            e.printStackTrace();
        }

        @Override
        public void onNext(Object o) {
             if(PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 8768,new Class[]{Object.class}, Void.TYPE).isSupport) {
                 return;
             }
            handleVerifyResult((Boolean) o);
        }

        public void handleVerifyResult(Boolean verifyRet) {
             if(PatchProxy.proxy(new Object[]{verifyRet}, this, patchRedirect, false, 8767,new Class[]{Boolean.class}, Void.TYPE).isSupport) {
                 return;
             }
            if (verifyRet) {
                // The visible-dialog and once-a-day checks apply here too, so a verified file can
                // wait for a later check before it is offered.
                if (!appVersionManager.canShowUpdateDialog()) {
                    return;
                }
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Stored on the manager so that isDialogShowing sees this dialog as well.
                appVersionManager.setDialog(new UpdateDialog(activity));
                appVersionManager.getDialog().setVersion(updateBean.versionName);
                appVersionManager.getDialog().setChangelog(updateBean.versionCode);
                appVersionManager.getDialog().setContentText(updateBean.changelog);
                appVersionManager.getDialog().setUpdateMode(2);
                appVersionManager.getDialog().setCancelVisible(!updateBean.isForceUpdate());
                // Pressing update installs the verified file directly; no download service is
                // bound on this path.
                appVersionManager.getDialog().setEventCallBack(new InstallCallBack(this));
                appVersionManager.getDialog().setCancelable(false);
                appVersionManager.getDialog().show();
                // Uses the same key as the dialog path, so both kinds of dialog count toward the
                // daily limit.
                DYKV.getDefault().putLong(Constants.updateDialogShowTimeKey, System.currentTimeMillis());
            } else {
                // Hash mismatch: the download is cancelled and started again from the URL.
                AppDownloadManager.getInstance().cancelDownload(downloadUrl, true);
                AppDownloadManager.getInstance().startDownload(downloadUrl);
            }

        }

        /**
         * Install action for the verified-file dialog; it reads the URL and the activity from its
         * Md5CheckSubscriber.
         */
        public static class InstallCallBack implements UpdateDialog.EventCallBack {
             public static PatchRedirect patchRedirect4;

          public final  Md5CheckSubscriber parent;

            public InstallCallBack(Md5CheckSubscriber parent) {
                this.parent = parent;
            }

            @Override
            public void update() {
                 if(PatchProxy.proxy(new Object[0], this, patchRedirect4, false, 8682,new Class[0], Void.TYPE).isSupport) {
                     return;
                 }
                // The path is looked up again at click time rather than taken from the MD5 check.
                String filePath = AppDownloadManager.getInstance().getFilePath(parent.downloadUrl);
                InstallUtils.installApk(new File(filePath), parent.activity, true);
            }

            @Override
            public void onCancel() {

            }


        }
    }
}
