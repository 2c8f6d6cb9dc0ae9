/*
 * Decides how the launch screen goes on. init passes a gate when any of these holds: the
 * dialog-shown flag is stored; on API 23 and above, storage permission is granted; below 23, the
 * launch prompt is marked. Passing the gate resets the shared launch event to 0, logs versions and
 * dispatches on the intent's URI scheme. Failing it asks the view for the permission dialog. Every
 * view call is skipped when no view is attached. The activity calls init again after permission
 * results and dialog clicks, so the whole check can run several times.
 */
package cn.dalroro.university.lib.launch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.module.base.mvp.MvpBasePresenter;
import com.evmeto.tribe.lib.util.AuditUtil;
import com.evmeto.tribe.lib.util.PermissionDialogUtil;
import com.orhanobut.logger.MasterLog;

public class LauncherPresenter extends MvpBasePresenter<ILauncherView> {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "LauncherPresenter";


    /**
     * 使用第三方应用启动App时，交给presenter做生命周期判断
     */
    private void dispatchByScheme(Intent intent) {
        // Only reached when the intent has data. APP_SCHEME leads to dispatchExternalIntent, the
        // second literal scheme to showDispatchedLaunch, and any other scheme to the normal main
        // page.
        Uri uri = intent.getData();
        String scheme = uri.getScheme();
        DYLogSdk.info(TAG, "uri:" + uri);
        if (TextUtils.equals(scheme, APP_SCHEME)) {
            if (isViewAttached()) {
                getView().dispatchExternalIntent();
            }
        } else if (TextUtils.equals(scheme, "mtd3uu")) {
            if (isViewAttached()) {
                getView().showDispatchedLaunch();
            }
        } else {
            if (isViewAttached()) {
                getView().jumpToMainPage();
            }
        }
    }

    private void dispatchIntent(Intent intent) {
        MasterLog.logInfo("disPatchActivity start");
        // A null intent, or one without a data URI, counts as a plain launch.
        if (intent != null && intent.getData() != null) {
            dispatchByScheme(intent);
        } else {
            if (isViewAttached()) {
                getView().jumpToMainPage();
            }
        }
    }

    private void resetAndDispatch(Intent intent) {
        LaunchEventModel launchEventModel = new ViewModelProvider((LaunchStoreOwner.instance)).get(LaunchEventModel.class);
        // Every pass through init publishes 0 on the shared launch event before any dispatch
        // happens.
        launchEventModel.getLaunchEvent().setValue(0);
        logVersionAndDispatch(intent);
    }

    /**
     * The app version and stored version are only logged, raw and parsed as floats. They do not
     * affect which dispatch path is taken.
     */
    private void logVersionAndDispatch(Intent intent) {
        String curAppVer = DYAppUtils.getVersionName();
        String localOnlineVer = AuditUtil.loadStorageVersion();

        StringBuilder sb = new StringBuilder();
        sb.append("curAppVer : ")
                .append(curAppVer)
                .append(" | localOnlineVer : ")
                .append(localOnlineVer)
                .append(" | curAppVerF : ")
                .append(DYNumberUtils.parseFloat(curAppVer))
                .append(" | localOnlineVerF : ")
                .append(DYNumberUtils.parseFloat(localOnlineVer));
        MasterLog.d(TAG, sb.toString());

        dispatchIntent(intent);
    }

    /**
     * Compared with TextUtils.equals, so case must match exactly, and a null scheme falls to the
     * main-page branch.
     */
    public static final String APP_SCHEME = "university";

    /**
     * 检查App是否有了存储权限
     */
    private void checkPermissionAndDispatch(Activity activity) {
        // Once the dialog flag is stored, dispatch goes ahead without looking at permissions.
        // Because showPermissionDialog stores that flag, any later init call passes here.
        if (DYKV.getDefault().getBoolean(TribeLauncherActivity.PERMISSION_DIALOG_SHOWED_KEY, false)) {
            resetAndDispatch(activity.getIntent());
        } else {
            // API 23 and above checks the runtime storage permission. Below that level, only a
            // prompt marked by the dialog's second button counts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermission(activity)) {
                    resetAndDispatch(activity.getIntent());
                } else if (isViewAttached()) {
                    getView().showPermissionDialog();
                }
            } else {
                if (PermissionDialogUtil.hasLaunchPermissionPrompted()) {
                    resetAndDispatch(activity.getIntent());
                } else if (isViewAttached()) {
                    getView().showPermissionDialog();
                }
            }
        }
    }

    public boolean hasStoragePermission(Activity context) {
        // The request code must match onRequestPermissionsResult and shouldShowPermissionRationale.
        // A null or empty permission list counts as granted.
        String[] permissions = DYPermissionUtils.getPermissionsForRequestCode(DYPermissionUtils.REQUEST_CODE_STORAGE);
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        return DYPermissionUtils.hasPermissions(context, permissions);
    }

    /**
     * Returns the result of requestPermissionsIfNeeded for the storage request code. The dialog's
     * second button reruns init only when this returns true.
     */
    public boolean shouldShowPermissionRationale(Activity context) {
        return DYPermissionUtils.requestPermissionsIfNeeded(context, DYPermissionUtils.REQUEST_CODE_STORAGE);
    }

    /**
     * Called from onCreate, from the storage permission result and from both dialog buttons. Each
     * call repeats the full check and may dispatch again.
     */
    public void init(Activity activity) {
        MasterLog.d(TAG, "start init");
        checkPermissionAndDispatch(activity);
    }
}
