/*
 * Keeps the IM login in step with the account's state callbacks. Each overridden handler runs the
 * superclass version first and then updates IMKit.imLoggedIn. A user-info success carrying a chat
 * sign with a non-empty identifier and sign starts IMKit.login. That login's callback sets the
 * flag and then passes the outcome to the optional IMLoginResult given through setLoginResult.
 * Login failure, logout, user-info failure or an incomplete sign clear the flag.
 */
package com.dranorex.im;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.sdk.user.bean.ChatSign;
import com.evmeto.sdk.user.bean.UserInfo;
import com.evmeto.sdk.user.callback.DefaultUserStateInterface;
import com.dranorex.im.base.IMKitCallBack;

public class UserStateIMImpl extends DefaultUserStateInterface {
    public static PatchRedirect patchRedirect;
    /**
     * May stay null; both login callbacks check it and read it when they fire, not when login
     * starts, so a listener set in between still gets the outcome.
     */
    public IMLoginResult loginResult;

    public interface IMLoginResult {
        PatchRedirect patchRedirect = null;

        void onFailure(int code, String message);

        void onSuccess(Object data);
    }

    /**
     * Static read of an instance's listener, used by the anonymous callback through
     * UserStateIMImpl.this.
     */
    public static IMLoginResult getLoginResult(UserStateIMImpl userStateIMImpl) {
        return userStateIMImpl.loginResult;
    }

    public void setLoginResult(IMLoginResult loginResult) {
        this.loginResult = loginResult;
    }

    @Override
    public void onLoginFailure() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1060, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onLoginFailure();
        IMKit.imLoggedIn = false;
    }

    @Override
    public void onLogout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1061, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onLogout();
        IMKit.imLoggedIn = false;
    }

    @Override
    public void onUserInfoFail() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1063, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onUserInfoFail();
        IMKit.imLoggedIn = false;
    }

    @Override
    public void onUserInfoSuccess(UserInfo userInfo) {
        ChatSign chatSign;
        if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 1062, new Class[]{UserInfo.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onUserInfoSuccess(userInfo);
        // The checks short-circuit left to right, so a null userInfo or chatSign is never
        // dereferenced; e.g. a sign present with an empty identifier clears the flag and skips
        // login. The identifier is only checked, while login is sent uid and sign.
        if (userInfo == null || (chatSign = userInfo.chatSign) == null || DYStrUtils.isEmpty(chatSign.identifier) || DYStrUtils.isEmpty(userInfo.chatSign.sign)) {
            IMKit.imLoggedIn = false;
        } else {
            IMKit.login(userInfo.uid, userInfo.chatSign.sign, new IMKitCallBack() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onError(String module, int code, String message) {
                    if (PatchProxy.proxy(new Object[]{module, Integer.valueOf(code), message}, this, patchRedirect, false, 1088, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The flag is cleared before the listener runs, so it already reads false
                    // inside onFailure.
                    IMKit.imLoggedIn = false;
                    if (UserStateIMImpl.getLoginResult(UserStateIMImpl.this) != null) {
                        UserStateIMImpl.getLoginResult(UserStateIMImpl.this).onFailure(code, message);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 1087, new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Likewise set to true before onSuccess is forwarded.
                    IMKit.imLoggedIn = true;
                    if (UserStateIMImpl.getLoginResult(UserStateIMImpl.this) != null) {
                        UserStateIMImpl.getLoginResult(UserStateIMImpl.this).onSuccess(data);
                    }
                }
            });
        }
    }
}
