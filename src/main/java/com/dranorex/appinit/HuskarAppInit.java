package com.dranorex.appinit;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.core.Huskar;
import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.sdk.user.UserInfoManager;

/**
 * Init item "huskar_init": starts the Huskar hotfix, which fetches and applies the patches for this app
 * version (in debug builds only when the "huskar_switch" debug setting is on). Progress goes to StepLog;
 * the patch request carries the user's nickname and uid.
 */
@AppInit(initKey = "huskar_init")
public class HuskarAppInit implements IAppInit {

    public static final String TAG = "huskar";

    @Override
    public void init(Application application) {
        Huskar.init(application, new PatchLoadCallback() {
            @Override
            public void onPatchFetched(boolean isSuccess, boolean isLocal, Patch patch) {
                StepLog.logMessage(TAG, "patch fetched: success=" + isSuccess + ", local=" + isLocal + ", patch=" + patch);
            }

            @Override
            public void onPatchApplied(boolean isSuccess, Patch patch) {
                StepLog.logMessage(TAG, "patch applied: success=" + isSuccess + ", patch=" + patch);
            }

            @Override
            public void logNotify(String log, String where) {
                StepLog.logMessage(TAG, where + ": " + log);
            }

            @Override
            public void exceptionNotify(Throwable e, String where) {
                StepLog.logMessage(TAG, where + ": " + (e == null ? "" : e.toString()));
            }

            @Override
            public String getNickName() {
                return UserInfoManager.getInstance().getNickname();
            }

            @Override
            public String getUid() {
                return UserInfoManager.getInstance().getUid();
            }
        });
    }
}
