/*
 * Asks a server whether a newer app version exists and chooses between an update dialog and a
 * silent background download. In checkUpdate, a response flagged as an update with a file URL goes
 * to showUpdateDialog when it is forced or its silence value is not "1"; otherwise it goes to
 * downloadUpdate. The silent path uses AppDownloadManager. A finished file is MD5-checked off the
 * main thread and, when it matches, offered for install. A mismatch or failure cancels the
 * download, deletes the file and re-enqueues it. An unfinished download is enqueued while a
 * connectivity receiver resumes it on Wi-Fi and pauses it otherwise. The dialog path binds
 * DownloadService to start the download, and release undoes the receiver registration and the
 * binding.
 */
package cn.dalroro.university.lib.launch.update;

import android.app.Activity;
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

import cn.dalroro.university.sdk.launch.R;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.UserInfoManager;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.lib.ui.notify.NotifyManagerUtils;

public class AppVersionManager {
    public static PatchRedirect patchRedirect;

    /**
     * Most recent dialog. isDialogShowing reads it to block a second dialog while one is visible.
     */
    public UpdateDialog dialog;

    /**
     * Fixed ID, so each showNotification call replaces the earlier notification instead of adding
     * another.
     */
    public static int notificationId = 111;
    /**
     * Set from each server response. When true, shouldShowUpdate skips the once-per-day limit.
     */
    public boolean forceUpdate;
    public static final AppVersionManager instance = new AppVersionManager();
    /**
     * Non-null means a bind was requested and not yet undone.
     */
    public ServiceConnection serviceConnection;
    /**
     * The Context the current connection was bound with, kept so bindDownloadService can unbind
     * from that same Context.
     */
    private Context boundContext;
    /**
     * Lets release unregister only after registerReceiver was actually called.
     */
    public boolean receiverRegistered;
    /**
     * Resumes the download only when the active network is connected Wi-Fi. Any other connectivity
     * change, including having no network, pauses it.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connMgr == null) {
                    return;
                }
                NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        AppDownloadManager.getInstance().resume2();
                        return;
                    }
                }
                AppDownloadManager.getInstance().pause2();
            }
        }
    };


    public static AppVersionManager getInstance() {
        return instance;
    }

    private void startDownloadService(Activity activity, String url) {
        bindDownloadService(activity, url);
    }


    /**
     * Checks run in this order: false while a dialog shows, true for a forced update, true if no
     * show time is stored (the -1 default), and otherwise true only when the last show fell on a
     * different day. For example, shown yesterday evening and checked this morning gives true.
     */
    private boolean shouldShowUpdate() {
        if (isDialogShowing()) {
            return false;
        }
        if (forceUpdate) {
            return true;
        }

        long nowTime = System.currentTimeMillis();
        long lastShowTime = DYKV.getDefault().getLong(Constants.DIALOG_SHOW_TIME_KEY, -1L);
        if (lastShowTime == -1) {
            return true;
        }
        boolean isSameDay = DYDateUtils.isSameDay(nowTime, lastShowTime);
        return !isSameDay;
    }


    private boolean isDialogShowing() {
        return (dialog != null) && dialog.isShowing();
    }


    /**
     * Posts an ongoing notification with a custom layout. Tapping it relaunches the same Activity
     * class through a PendingIntent built with FLAG_UPDATE_CURRENT.
     */
    private void showNotification(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotifyMgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = NotifyManagerUtils.createNotificationBuilder(activity, DYManifestUtil.getChannelId(), DYAppUtils.getAppName(), 1);
        mBuilder.setSmallIcon(R.drawable.icon_about_app);
        RemoteViews mRemoteViews = new RemoteViews(activity.getPackageName(), R.layout.remoteview_noti_simple);
        mRemoteViews.setTextViewText(R.id.noti_tv, "青橡版本更新");
        mRemoteViews.setImageViewBitmap(R.id.notify_imageview, BitmapFactory.decodeResource
                (activity.getResources(), R.drawable.icon_about_app));
        mBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContent(mRemoteViews)
                .setContentIntent(pendingIntent);

        mNotifyMgr.notify(notificationId, mBuilder.build());
    }

    private void showUpdateDialog(UpdateBean updateBean, Activity activity) {

        if (updateBean == null) {
            return;
        }
        // The notification is posted before the daily and Activity checks, so it appears even when
        // the dialog is suppressed.
        showNotification(activity);
        if (!shouldShowUpdate()) {
            return;
        }
        // A finishing or destroyed Activity cannot host the dialog, so these states are checked
        // before it is built.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }


        dialog = new UpdateDialog(activity);
        dialog.setVersion(updateBean.versionName);
        dialog.setContentText(updateBean.changelog);
        // Forced updates hide the cancel control. Together with setCancelable(false), this keeps a
        // background tap from dismissing the dialog.
        dialog.setCancelVisible(!updateBean.isForceUpdate());

        dialog.setChangelog(updateBean.versionCode);
        dialog.setEventCallBack(new UpdateDialog.EventCallBack() {
            @Override
            public void onCancel() {
            }

            @Override
            public void update() {
                // The network is checked when update is tapped, not when the dialog opened.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                    return;
                }
                ToastUtils.showTextToast("开始更新");
                startDownloadService(activity, updateBean.fileUrl);
            }
        });
        dialog.setCancelable(false); // 点击bg不取消
        dialog.show();

        // The show time is stored only after show(), and it feeds the once-per-day check in
        // shouldShowUpdate.
        DYKV.getDefault().putLong(Constants.DIALOG_SHOW_TIME_KEY, System.currentTimeMillis());
    }


    private void downloadUpdate(UpdateBean updateBean, Activity activity) {


        if (updateBean == null || TextUtils.isEmpty(updateBean.fileUrl)) {
            return;
        }
        final String url = updateBean.fileUrl;
        // isCompleted also makes this URL the current task in AppDownloadManager, so the later
        // getFilePath, cancel2 and enqueue2 calls refer to it.
        if (AppDownloadManager.getInstance().isCompleted(url)) {
            // 已下载完成时校验文件 MD5
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {

                    try {
                        String filePath = AppDownloadManager.getInstance().getFilePath(url);
                        if (filePath == null) {
                            subscriber.onError(new IllegalStateException("file is null"));
                        } else {
                            // Emits true only when the computed MD5 string equals fileMd5 exactly,
                            // including letter case.
                            subscriber.onNext(TextUtils.equals(DYMD5Utils.d(new File(filePath)), updateBean.fileMd5));
                        }
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            // Failure to read or hash the file is handled like a mismatch: the
                            // download is cancelled, its file is deleted and it starts again.
                            AppDownloadManager.getInstance().cancel2(url, true);
                            AppDownloadManager.getInstance().enqueue2(url);

                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                // The same gating as the dialog path, checked again on the main
                                // thread after hashing.
                                if (!shouldShowUpdate()) {
                                    return;
                                }
                                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                    return;
                                }

                                dialog = new UpdateDialog(activity);
                                dialog.setVersion(updateBean.versionName);
                                dialog.setChangelog(updateBean.versionCode);
                                dialog.setContentText(updateBean.changelog);

                                dialog.setUpdateMode(2);
                                dialog.setCancelVisible(!updateBean.isForceUpdate());
                                // Unlike showUpdateDialog, update here installs the already
                                // verified file instead of starting a download.
                                dialog.setEventCallBack(new UpdateDialog.EventCallBack() {
                                    @Override
                                    public void onCancel() {}

                                    @Override
                                    public void update() {

                                        String filePath = AppDownloadManager.getInstance().getFilePath(url);
                                        InstallUtils.installApk(new File(filePath), activity, true);
                                    }
                                });
                                dialog.setCancelable(false); // 点击bg不取消
                                dialog.show();

                                DYKV.getDefault().putLong(Constants.DIALOG_SHOW_TIME_KEY, System.currentTimeMillis());

                            } else {
                                // On a mismatch the file is deleted and downloaded again. A later
                                // check will offer the dialog once the new file verifies.
                                AppDownloadManager.getInstance().cancel2(url, true);
                                AppDownloadManager.getInstance().enqueue2(url);

                            }
                        }
                    });
        } else {
            // The receiver is registered on this Activity, so release must get the same Activity
            // to unregister it.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            activity.registerReceiver(networkReceiver, intentFilter);
            receiverRegistered = true;

            // Enqueuing starts at once whatever the network type is. A later connectivity
            // broadcast then pauses or resumes the download.
            AppDownloadManager.getInstance().enqueue2(url);
        }

    }

    private void bindDownloadService(Context context, String url) {
        // Any earlier connection is unbound from the Context it was bound with, so only one
        // binding is kept. An IllegalArgumentException there means it was no longer bound and is
        // only logged.
        if (serviceConnection != null) {
            try {
                boundContext.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                MasterLog.d("AppVersionManager", "unbind previous connection: " + e);
            }
            serviceConnection = null;
            boundContext = null;
        }
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The download starts only after the connection succeeds and the binder has
                    // the expected type, using the url and context captured from this call.
                    if (service instanceof DownloadService.DownloadBinder) {
                        DownloadService.DownloadBinder downloadBinder = (DownloadService.DownloadBinder) service;
                        downloadBinder.startDownload(url, context);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
        }
        boundContext = context;
        DownloadService.startAndBind(context, serviceConnection);
    }

    public void release(Activity activity) {
        // Each step clears its flag or fields only if its call succeeded. On
        // IllegalArgumentException they stay set, so a later release tries again.
        if (receiverRegistered) {
            try {
                activity.unregisterReceiver(networkReceiver);
                receiverRegistered = false;
            } catch (IllegalArgumentException e) {
                MasterLog.d("AppVersionManager", "unregister receiver: " + e);
            }
        }
        if (serviceConnection != null) {
            try {
                activity.unbindService(serviceConnection);
                serviceConnection = null;
                boundContext = null;
            } catch (IllegalArgumentException e) {
                MasterLog.d("AppVersionManager", "unbind service: " + e);
            }
        }
    }

    public void checkUpdate(final Activity activity) {
        // Any null value, such as a missing token, is dropped by filterNonNull before the request
        // is sent.
        Map<String, String> map = new HashMap<>();
        map.put("channelId", DYManifestUtil.getChannelId());
        map.put("packageName", DYAppUtils.getPackageName2());
        // Numeric values become strings by concatenation with an empty string.
        map.put("versionCode", "" + DYAppUtils.getVersionCode());
        map.put("versionName", DYAppUtils.getVersionName());
        map.put("token", UserInfoManager.getInstance().getAccessToken());
        map.put("osVersion", "" + DYDeviceUtils.getOsVersion());
        map.put("did", DYUUIDUtils.d());
        map.put("deviceBrand", DYDeviceUtils.getBrand());
        map.put("deviceModel", DYDeviceUtils.getModel());
        map.put("deviceResolution", DYDeviceUtils.getScreenResolution());
        map.put("netEnv", DYNetUtils.isWifiConnected() ? "1" : "0");

        Map<String, String> newMap = filterNonNull(map);

        ServiceGenerator.createService(UpdateApi.class)
                .checkUpdate(newMap)
                .subscribe(new APISubscriber<UpdateBean>() {

                    @Override
                    public void onNext(UpdateBean updateBean) {
                        MasterLog.d("AppVersionManager", "updateBean = " + updateBean);
                        if (updateBean == null) {
                            return;
                        }
                        // Stored before branching, so shouldShowUpdate sees this response's force
                        // flag.
                        forceUpdate = updateBean.isForceUpdate();

                        try {
                            // Silence "1" without force goes to the silent download. Silence "1"
                            // with force still shows the dialog. Exceptions from either path end
                            // here as a log line.
                            if (updateBean.isUpdate() && !TextUtils.isEmpty(updateBean.fileUrl)) {
                                // silence ,1 静默下载
                                // 强制升级时，不管silence配置多少，都要弹框
                                if (updateBean.isForceUpdate() || !TextUtils.equals(updateBean.silence, "1")) { // 弹框升级
                                    // 不是静默升级
                                    showUpdateDialog(updateBean, activity);
                                } else { // 静默升级
                                    downloadUpdate(updateBean, activity);

                                }

                            }
                        } catch (Exception e) {
                            MasterLog.d("AppVersionManager", "update handling failed: " + e);
                        }
                    }

                    @Override
                    public void onError(int i, String s, Throwable throwable) {
                        MasterLog.d("AppVersionManager", "message/code = " + s + "/" + i);
                    }
                });
    }


    /**
     * Copies only the entries with non-null values into a new HashMap and leaves the input
     * unchanged. An input of only nulls yields an empty map.
     */
    private Map<String, String> filterNonNull(Map<String, String> map) {
        Map<String, String> resultMap = new HashMap<>();
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (value != null) {
                resultMap.put(key, value);
            }
        }
        return resultMap;
    }

}
