/*
 * Routes an external launch. dispatch first checks whether the app is already running; if it is
 * not, it relaunches the launch activity from LaunchProviderHelper with the caller's intent and
 * marks it as external. When the app is running, it parses parameters from the URI string and acts
 * on the route value: contentDetail opens a detail page through IDetailProvider, home relaunches
 * the launch activity, and group is reported as handled. The boolean result tells the caller
 * whether anything handled the launch.
 */
package com.dranorex.external;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.tribe.lib.util.TribeActivityManager;
import com.evmeto.tribe.module.details.api.IDetailProvider;
import com.orhanobut.logger.MasterLog;
import com.dranorex.utils.LaunchProviderHelper;
import com.dranorex.utils.UriParseUtil;

import java.util.Map;

public class ExternalLaunchDispatcher {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "ExternalLaunchDispatcher";
    public static final String TYPE_CONTENT_DETAIL = "contentDetail";
    public static final String TYPE_GROUP = "group";
    public static final String TYPE_HOME = "home";

    private boolean launchWithProvider(Activity activity, boolean finishAfter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, new Byte(finishAfter ? (byte) 1 : 0)}, this, patchRedirect, false, 8458, new Class[]{Activity.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            // Returning false here means the app is already running, so dispatch goes on to the
            // URI route.
            if (LaunchProviderHelper.isAppRunning()) {
                return false;
            }
            startLaunchProviderActivity(activity);
            return true;
        } finally {
            if (finishAfter) {
                activity.finish();
            }
        }
    }

    private void startLaunchProviderActivity(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 8459, new Class[]{Activity.class}, Void.TYPE).isSupport) {
            // Copying the caller's intent carries its data and extras over, and the two extras
            // mark the launch as external; the caller is finished after starting it.
            Intent openIntent = new Intent(activity.getIntent());
            openIntent.setClass(activity, LaunchProviderHelper.getLaunchActivityClass());
            openIntent.putExtra("key_intent_form_external", true);
            openIntent.putExtra("key_external_dispather", true);
            activity.startActivity(openIntent);
            activity.finish();
        }
    }

    public boolean dispatch(Activity activity, boolean finishAfter, String uriString) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, new Byte(finishAfter ? (byte) 1 : 0), uriString}, this, patchRedirect, false, 8457, new Class[]{Activity.class, Boolean.TYPE, String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (launchWithProvider(activity, finishAfter)) {
            return true;
        }
        if (handleH5Jump(activity, uriString)) {
            return true;
        }
        return false;
    }

    private boolean handleH5Jump(Activity activity, String uriString) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, uriString}, this, patchRedirect, false, 8460, new Class[]{Activity.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        StepLog.log(TAG, "handleH5Jump:" + uriString);
        // The route parameter picks the action; a missing or empty route returns false without
        // navigating.
        Map<String, String> map = UriParseUtil.Companion.parseParams(uriString);
        String dispatchType = map.get("route");
        MasterLog.d(TAG, "dispatchType = " + dispatchType);
        if (TextUtils.isEmpty(dispatchType)) {
            return false;
        }
        // String switch on the route, compiled to hashCode comparisons
        char routeType = 65535;
        int hashCode = dispatchType.hashCode();
        if (hashCode != -769574358) {
            if (hashCode != 3208415) {
                if (hashCode == 98629247 && dispatchType.equals("group")) {
                    routeType = 1;
                }
            } else if (dispatchType.equals("home")) {
                routeType = 2;
            }
        } else if (dispatchType.equals(TYPE_CONTENT_DETAIL)) {
            routeType = 0;
        }
        // routeType 0 opens the detail and 2 relaunches the launch activity, both returning true;
        // 1 returns true with no action here, and the initial 65535 for an unknown route returns
        // false.
        if (routeType == 0) {
            openContentDetail(map, activity);
            return true;
        } else if (routeType != 2) {
            return routeType == 1;
        } else {
            startLaunchProviderActivity(activity);
            return true;
        }
    }

    private void openContentDetail(Map<String, String> map, Activity activity) {
        if (!PatchProxy.proxy(new Object[]{map, activity}, this, patchRedirect, false, 8461, new Class[]{Map.class, Activity.class}, Void.TYPE).isSupport) {
            IDetailProvider provider = DYRouter.getInstance().navigation(IDetailProvider.class);
            // contentId takes precedence over id; e.g. params with id=7 and no contentId use 7.
            String contentId = map.get("contentId");
            if (contentId == null) {
                contentId = map.get("id");
            }
            // Skips opening when the top activity already shows the same content id; with no
            // provider the block is entered but the inner check stops it, so nothing opens.
            if (provider == null || !provider.getCurrentContentId(TribeActivityManager.getInstance().getTopActivity()).equals(contentId)) {
                String contentType = map.get("contentType");
                // Both contentId and contentType must be non-empty.
                if (provider != null && !TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(contentType)) {
                    provider.openDetail(activity, contentId, contentType);
                }
            }
        }
    }
}
