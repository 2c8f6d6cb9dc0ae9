/*
 * Listener for user session events: login success or failure, token refresh, logout, and whether
 * fetching UserInfo succeeded. TAG is a shared log tag.
 */
package com.evmeto.sdk.user.callback;

import com.evmeto.sdk.user.bean.UserInfo;

public interface UserStateInterface {

    String TAG = "UserStateInterface";

    /**
     * 登录成功
     */
    void onLoginSuccess();

    /**
     * 登录失败
     */
    void onLoginFailure();

    void onRefreshToken();

    /**
     * 登出回调
     */
    void onLogout();

    /**
     * 拿到用户信息的回调
     */
    void onUserInfoSuccess(UserInfo userInfo);

    /**
     * 获取用户信息失败
     */
    void onUserInfoFail();

}
