/*
 * Routes an external launch to a screen. dispatchUri and dispatchParams both call dispatchHome
 * first. That call starts HomeActivity unless HomeActivity.launched is already set, and can finish
 * the caller. They then read the route value, either from a parsed URI query or from a given map.
 * A home route restarts HomeActivity with the caller's intent. Any other non-empty route is posted
 * as an H5Model on the LaunchEventModel kept by LaunchStoreOwner.instance.
 */
package cn.dalroro.university.lib.launch;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import cn.dalroro.university.lib.launch.home.HomeActivity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.orhanobut.logger.MasterLog;

import java.util.Map;

public class ExternalLaunchDispatcher {

    public static PatchRedirect patchRedirect;
    public static final String TAG = "ExternalLaunchDispatcher";

    public static final String HOME_ROUTE = "home";

    /**
     * Returns false only when route is missing or empty. Otherwise it returns true, whether it
     * launched home or posted the event.
     */
    private boolean dispatchH5Jump(Activity activity, Map<String, String> paramsMap) {
        MasterLog.logInfoWithTag(TAG, "handleH5Jump:" + paramsMap);
        String dispatchType = paramsMap.get("route");
        MasterLog.d(TAG, "dispatchType = " + dispatchType);
        if (TextUtils.isEmpty(dispatchType)) {
            return false;
        }
        if (dispatchType.equals(HOME_ROUTE)) {
            launchHome(activity);
        } else {
            // The model comes from LaunchStoreOwner.instance rather than the activity, so anything
            // bound to that shared owner receives the H5Model after this activity finishes.
            ViewModelProvider viewModelProvider = new ViewModelProvider(LaunchStoreOwner.instance);
            LaunchEventModel launchEventModel = viewModelProvider.get(LaunchEventModel.class);
            launchEventModel.getH5Event().setValue(new H5Model(dispatchType, paramsMap, activity));
        }
        return true;
    }

    private void launchHome(Activity activity) {
        // Copying the caller's intent carries its data and extras to HomeActivity before the two
        // markers are added.
        Intent intent = new Intent(activity.getIntent());
        intent.setClass(activity, HomeActivity.class);
        intent.putExtra(ExternalLaunchConstant.KEY_INTENT_FORM_EXTERNAL, true);
        intent.putExtra(ExternalLaunchConstant.KEY_EXTERNAL_DISPATCHER, true);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Returns false in two cases: HomeActivity had to be started just now, or the URI has no
     * route. Only a dispatched route returns true.
     */
    public boolean dispatchUri(Activity activity, boolean isFinish, String uri) {
        final boolean dispatchHome = dispatchHome(activity, isFinish);
        if (dispatchHome) {
            return false;
        }
        UriParseUtil.Companion companion = UriParseUtil.Companion;
        Map<String, String> paramsMap = companion.parseUrlParams(uri);
        boolean dispatchH5Jump = dispatchH5Jump(activity, paramsMap);
        if (dispatchH5Jump) {
            return true;
        }
        return false;
    }

    /**
     * 参数分发
     */
    public boolean dispatchParams(Activity activity, boolean isFinish, Map<String, String> paramsMap) {
        // Unlike dispatchUri, this goes on to the route even when dispatchHome has just started
        // HomeActivity, so one call can both start home and post a route.
        dispatchHome(activity, isFinish);
        boolean dispatchH5Jump = dispatchH5Jump(activity, paramsMap);
        if (dispatchH5Jump) {
            return true;
        }
        return false;
    }


    /**
     * launch里分发到Home
     *
     * @return true 已经启动，false未启动,调用者返回;
     */
    public boolean dispatchHome(Activity activity, boolean isFinish) {
        // The finally block runs on both branches, so with isFinish the caller is finished even
        // when home was already running. The isFinishing check covers the case where launchHome
        // has already called finish.
        try {
            if (HomeActivity.launched) {
                return false;
            }
            launchHome(activity);
        } finally {
            if (isFinish) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        return true;
    }
}
