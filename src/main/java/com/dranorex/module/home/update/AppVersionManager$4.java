package com.dranorex.module.home.update;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYKV;

import rx.Subscriber;

/**
 * Handles the MD5 check result on the main thread: either show the install dialog or download
 * again.
 */
public class AppVersionManager$4 extends Subscriber {
     public static PatchRedirect patchRedirect;

  public final  AppVersionManager appVersionManager;
  public final  String downloadUrl;
  public final  Activity activity;
  public final  UpdateBean updateBean;

    public AppVersionManager$4(AppVersionManager appVersionManager, String downloadUrl, Activity activity, UpdateBean updateBean) {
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
         // When PatchProxy reports support, the rest of the method is skipped.
         if(PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 8766,new Class[]{Throwable.class}, Void.TYPE).isSupport) {
             return;
         }
        // A failed check, including a missing file path, counts as a bad file: cancel and download
        // again.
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
        // On a match, the install dialog goes through the same throttle and live-activity checks
        // as the normal update dialog.
        if (verifyRet) {
            if (!appVersionManager.canShowUpdateDialog()) {
                return;
            }
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            appVersionManager.setDialog(new UpdateDialog(activity));
            appVersionManager.getDialog().setVersion(updateBean.versionName);
            appVersionManager.getDialog().setChangelog(updateBean.versionCode);
            appVersionManager.getDialog().setContentText(updateBean.changelog);
            appVersionManager.getDialog().setUpdateMode(2);
            appVersionManager.getDialog().setCancelVisible(!updateBean.isForceUpdate());
            appVersionManager.getDialog().setEventCallBack(new AppVersionManager$4$1(this));
            // Back and outside touches do not close it.
            appVersionManager.getDialog().setCancelable(false);
            appVersionManager.getDialog().show();
            // Records the show time so later dialogs are throttled.
            DYKV.getDefault().putLong(Constants.updateDialogShowTimeKey, System.currentTimeMillis());
        } else {
            // A hash mismatch discards the file and restarts the download.
            AppDownloadManager.getInstance().cancelDownload(downloadUrl, true);
            AppDownloadManager.getInstance().startDownload(downloadUrl);
        }

    }

}
