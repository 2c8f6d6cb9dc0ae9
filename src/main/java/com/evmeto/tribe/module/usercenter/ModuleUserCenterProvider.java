/*
 * Implements the user-center provider interface by turning each entry point into an Android
 * activity start or a Flutter page opened by route string. Several entry points share one login
 * gate: when UserInfoManager reports no login they call openSettings, which opens the
 * "/userCenter/login" Flutter page in FlutterLoginActivity, instead of the page asked for.
 * getMenuViews builds three menu rows whose clicks first post the row index 0, 1 or 2 to a shared
 * MoreItemClickModel and then navigate. Every method starts with a PatchProxy.proxy call; when
 * that result reports isSupport, the method returns at once, with the proxied result where it
 * returns a value, and none of its own body runs.
 */
package com.evmeto.tribe.module.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.dalroro.tribe.activity.NetWorkHelperActivity;
import com.dalroro.tribe.activity.NetWorkSettingActivity;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.utils.SwitchUtil;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.tribe.module.usercenter.activity.FlutterLoginActivity;
import com.evmeto.tribe.module.usercenter.activity.RewardsMallH5Activity;
import com.evmeto.tribe.module.usercenter.model.MoreItemClickModel;
import com.evmeto.tribe.module.usercenter.model.MoreItemOwner;
import com.evmeto.tribe.module.usercenter.util.MoreSettingsFactory;
import com.dranorex.api.group.manager.FollowManager;
import com.dranorex.api.usercenter.Callback;
import com.dranorex.api.usercenter.IModuleUserCenterProvider;
import com.dranorex.sdk.flutter.FlutterPageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * fetchUserInfo does not call this instance directly; it looks up IModuleUserCenterProvider
 * through DYRouter.getInstance().navigation and calls openSettings on whatever that returns.
 */
@Route
public class ModuleUserCenterProvider implements IModuleUserCenterProvider {

    /**
     * Passed to the PatchProxy.proxy call in each of this class's own methods; each anonymous
     * listener and callback passes its own static patchRedirect field instead.
     */
    public static PatchRedirect patchRedirect356;

    /**
     * Log tag, used only by openMessageCenter.
     */
    public static final String TAG = "ModuleUserCenterProvider";

    @Override
    public void openUserCenter(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect356, false, 3342, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Opens RewardsMallH5Activity.
        Intent intent = new Intent(context, RewardsMallH5Activity.class);
        // A context that is not an Activity, such as an application context, has no task for the
        // new screen to join, so FLAG_ACTIVITY_NEW_TASK is added; an Activity context starts the
        // screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openMyPosts(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect356, false, 3344, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Starts NetWorkSettingActivity from the given context without checking the context type
        // and without adding any flag.
        context.startActivity(new Intent(context, NetWorkSettingActivity.class));
    }

    @Override
    public void openSettings(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect356, false, 3347, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Opens the "/userCenter/login" route hosted in FlutterLoginActivity. fetchUserInfo, the
        // history and feedback menu rows and openMessageCenter all use this as their not-logged-in
        // branch.
        FlutterPageManager.openPageInClass(context, "/userCenter/login", null, FlutterLoginActivity.class);
    }

    @Override
    public void openFollowList(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect356, false, 3346, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // This is the only entry point that checks for a null context; null returns without
        // opening anything.
        if (context == null) {
            return;
        }
        // The network state picks the screen: NetWorkHelperActivity when a network is available,
        // otherwise NetWorkSettingActivity. In both branches an Activity context goes through
        // SwitchUtil, and any other context starts the intent directly with
        // FLAG_ACTIVITY_NEW_TASK.
        if (DYNetUtils.isNetworkAvailable()) {
            Intent intent = new Intent(context, NetWorkHelperActivity.class);

            if (context instanceof Activity) {
                SwitchUtil.startActivity((Activity) context, intent);
            } else {
                // setFlags replaces every flag on this fresh intent, so NEW_TASK is the only one
                // left.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            if (context instanceof Activity) {
                SwitchUtil.startActivityByClass((Activity) context, NetWorkSettingActivity.class);
            } else {
                Intent intent = new Intent(context, NetWorkSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void fetchUserInfo(String userId, boolean forceRefresh, final Callback<String> callback) {
        // The boolean is boxed as a Byte, 1 or 0, in the argument array, while the Class array
        // declares Boolean.TYPE for that slot.
        if (PatchProxy.proxy(new Object[]{userId, new Byte(forceRefresh ? (byte) 1 : (byte) 0), callback}, this, patchRedirect356, false, 3348, new Class[]{String.class, Boolean.TYPE, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Logged in: FollowManager is asked for the relation for userId, and its onSuccess and
        // onFail are forwarded unchanged. callback may be null, and each forward checks it.
        if (UserInfoManager.getInstance().isLoggedIn()) {
            FollowManager.getInstance().requestFollow(userId, forceRefresh, new FollowManager.Callback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onSuccess(String relation) {
                    if (PatchProxy.proxy(new Object[]{relation}, this, patchRedirect, false, 3375, new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(relation);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, patchRedirect, false, 3376, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (callback != null) {
                        callback.onFail(errorCode, errorMsg);
                    }
                }
            });
        } else {
            // Not logged in: if the router returns a provider and there is a current activity, the
            // login page opens on that activity. The callback then fails with code 10000 in every
            // case, whether or not the page opened.
            IModuleUserCenterProvider provider = DYRouter.getInstance().navigation(IModuleUserCenterProvider.class);
            if (provider != null && DYActivityManager.getInstance().getCurrentActivity() != null) {
                provider.openSettings(DYActivityManager.getInstance().getCurrentActivity());
            }
            if (callback != null) {
                callback.onFail(10000, "用户未登录");
            }
        }
    }

    @Override
    public List<View> getMenuViews(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect356, false, 3349, new Class[]{Context.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        // The rows are added as history, feedback and settings. The indices each listener posts
        // (0, 1, 2) follow this order, so reordering the rows means changing those values too.
        List<View> views = new ArrayList<>();
        // All three listeners capture this one ViewModelProvider. Because it is built on the
        // single MoreItemOwner.INSTANCE, get(MoreItemClickModel.class) returns the instance kept
        // in that owner's store on every click, so whoever observes itemClick sees clicks from all
        // rows.
        ViewModelProvider viewModelProvider = new ViewModelProvider(MoreItemOwner.INSTANCE);
        views.add(MoreSettingsFactory.Companion.createTextItem(context, "浏览历史", R.drawable.settings_icon_history, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3355, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The index is posted before the login check, so the click is reported even when
                // the user is sent to login.
                viewModelProvider.get(MoreItemClickModel.class).getItemClick().setValue(0);
                if (!UserInfoManager.getInstance().isLoggedIn()) {
                    openSettings(context);
                } else {
                    FlutterPageManager.openPage(context, "/userCenter/history", null);
                }
            }
        }));
        views.add(MoreSettingsFactory.Companion.createTextItem(context, "意见反馈", R.drawable.settings_icon_suggestion, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3132, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Same order as the history row: post index 1, then either the login gate or the
                // feedback page.
                viewModelProvider.get(MoreItemClickModel.class).getItemClick().setValue(1);
                if (!UserInfoManager.getInstance().isLoggedIn()) {
                    openSettings(context);
                } else {
                    FlutterPageManager.openPage(context, "/userCenter/feedback", null);
                }
            }
        }));
        views.add(MoreSettingsFactory.Companion.createTextItem(context, "系统设置", R.drawable.settings_icon_settings, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3156, new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // This row has no login check of its own; openMessageCenter applies the gate and
                // opens "/userCenter/setting".
                viewModelProvider.get(MoreItemClickModel.class).getItemClick().setValue(2);
                openMessageCenter(context);
            }
        }));
        return views;
    }

    @Override
    public void openProfile(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect356, false, 3345, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Opens "/userCenter/bindPhone" with no login check.
        FlutterPageManager.openPage(context, "/userCenter/bindPhone", null);
    }

    @Override
    public void openLogin(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect356, false, 3343, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Starts NetWorkHelperActivity from the given context with no flag added.
        Intent intent = new Intent(context, NetWorkHelperActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openMessageCenter(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect356, false, 3341, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        Log.d(TAG, "openSettingPage");
        // Same login gate as the menu rows: the login page when logged out, the
        // "/userCenter/setting" page otherwise.
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            openSettings(context);
        } else {
            FlutterPageManager.openPage(context, "/userCenter/setting", null);
        }
    }
}
