/*
 * Static entry points for login, logout, session refresh, user info and user-state listeners, each
 * one passing its arguments on to the UserProxy method that does the work. Every method first
 * offers its call to PatchProxy.proxy and returns at once when the result reports isSupport, so
 * UserProxy is reached only otherwise. Most calls keep their name on the way through; quickLogin
 * becomes UserProxy.loginWithToken with Constants.loginPath, and updateUserInfo becomes
 * UserProxy.dispatchUserInfo.
 */
package com.evmeto.sdk.user;

import android.content.Context;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.user.bean.UserInfo;
import com.evmeto.sdk.user.callback.Callback;
import com.evmeto.sdk.user.callback.DefaultUserStateInterface;
import com.evmeto.sdk.user.callback.LoginCallback;
import com.evmeto.sdk.user.processor.CaptchaLoginProcessor;
import com.evmeto.sdk.user.processor.LoginProcessor;

import java.util.Map;

/**
 * UserKit是应用层使用用户模块的入口，封装了用户登录、登出，监听用户状态等API
 */
public class UserKit {
    /**
     * Handed to every PatchProxy.proxy call in the class; the methods are static, so null is
     * passed as the target object beside it.
     */
    public static PatchRedirect patchRedirect;

    public static void addUserStateListener(DefaultUserStateInterface listener) {
        // When isSupport is set the method returns before UserProxy is called; the Object array
        // and the Class array list the parameters in declaration order.
        if (PatchProxy.proxy(new Object[]{listener}, null, patchRedirect, true, 2150, new Class[]{DefaultUserStateInterface.class}, Void.TYPE).isSupport) {
            return;
        }
        // UserProxy drops a null listener and one already in the list, so adding the same listener
        // twice still gives one notification per event.
        UserProxy.addUserStateListener(listener);
    }

    public static void login(Context context, Map<String, String> map, LoginProcessor.LoginCallback loginCallback) {
        if (PatchProxy.proxy(new Object[]{context, map, loginCallback}, null, patchRedirect, true, 2154, new Class[]{Context.class, Map.class, LoginProcessor.LoginCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The map goes to LoginHelper.verifyCaptcha; loginCallback.success fires only after the
        // user info has also been fetched, and a null loginCallback is allowed.
        UserProxy.login(context, map, loginCallback);
    }

    public static void loginWithCaptcha(Context context, Map<String, String> extras, CaptchaLoginProcessor.CaptchaCallback captchaCallback) {
        if (PatchProxy.proxy(new Object[]{context, extras, captchaCallback}, null, patchRedirect, true, 2153, new Class[]{Context.class, Map.class, CaptchaLoginProcessor.CaptchaCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only captcha success or failure is relayed back; a null captchaCallback is skipped, and
        // no user info is fetched on this path.
        UserProxy.loginWithCaptcha(context, extras, captchaCallback);
    }

    public static void resetLoginState() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2161, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Ends in LoginHelper.refreshTokenIfExpired, whereas refreshSession ends in
        // LoginHelper.refreshToken.
        UserProxy.resetLoginState();
    }

    public static void refreshUserInfo() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2163, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Same as fetchUserInfo(null): the info is saved and listeners hear onUserInfoSuccess or
        // onUserInfoFail, but no caller callback runs.
        UserProxy.refreshUserInfo();
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 2149, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        UserProxy.init(context);
    }

    /**
     * 登录并拉取用户信息，结果通过callback回调
     */
    public static void quickLogin(Map<String, String> extras, LoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{extras, callback}, null, patchRedirect, true, 2152, new Class[]{Map.class, LoginCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // UserProxy.loginWithToken calls the callback without a null check on both success and
        // error, so it must not be null.
        UserProxy.loginWithToken(extras, Constants.loginPath, callback);
    }

    /**
     * 登出
     */
    public static void logout() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2159, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Listeners receive onLogout after LoginHelper.logout, and then the shared LoginEvent
        // status is set to 1.
        UserProxy.logout();
    }

    public static void updateUserInfo(UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, null, patchRedirect, true, 2162, new Class[]{UserInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only notifies listeners with onUserInfoSuccess; unlike fetchUserInfo it does not store
        // the info through UserInfoUtils.
        UserProxy.dispatchUserInfo(userInfo);
    }

    public static void onForeground() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2158, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        UserProxy.onForeground();
    }

    public static void onBackground() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2157, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        UserProxy.onBackground();
    }

    public static void refreshSession() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2160, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        UserProxy.refreshSession();
    }

    public static void fetchUserInfo(@Nullable Callback<UserInfo> userInfoCallback) {
        if (PatchProxy.proxy(new Object[]{userInfoCallback}, null, patchRedirect, true, 2156, new Class[]{Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null callback is accepted; listeners are notified either way.
        UserProxy.fetchUserInfo(userInfoCallback);
    }

    public static void removeUserStateListener(DefaultUserStateInterface listener) {
        if (PatchProxy.proxy(new Object[]{listener}, null, patchRedirect, true, 2151, new Class[]{DefaultUserStateInterface.class}, Void.TYPE).isSupport) {
            return;
        }
        UserProxy.removeUserStateListener(listener);
    }

    public static void loginAndFetch(Context context, Map<String, String> extras, LoginProcessor.LoginCallback loginCallback) {
        if (PatchProxy.proxy(new Object[]{context, extras, loginCallback}, null, patchRedirect, true, 2155, new Class[]{Context.class, Map.class, LoginProcessor.LoginCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Same flow as login, except that the credential step is LoginHelper.thirdPartyLogin with
        // the context rather than verifyCaptcha.
        UserProxy.loginAndFetch(context, extras, loginCallback);
    }
}
