/*
 * Declares the contract for reading the current user's login state, token, nickname and uid.
 */
package com.evmeto.module.base.user;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface UserInfoApi {

    PatchRedirect patchRedirect = null;

    /**
     * 是否已经登录
     */
    boolean isLogin();

    /**
     * 获取已登录用户token
     */
    String getToken();

    /**
     * 获取昵称
     */
    String getNickName();

    /**
     * 获取uid
     */
    String getUid();
}
