package com.evmeto.sdk.user.callback;

import com.evmeto.sdk.user.bean.UserInfo;

/**
 * UserStateInterface with empty bodies, so a listener overrides only the state changes it cares
 * about (login, logout, user info). Registered through UserKit.addUserStateListener.
 */
public abstract class DefaultUserStateInterface implements UserStateInterface {

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFailure() {
    }

    @Override
    public void onRefreshToken() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onUserInfoSuccess(UserInfo userInfo) {
    }

    @Override
    public void onUserInfoFail() {
    }
}
