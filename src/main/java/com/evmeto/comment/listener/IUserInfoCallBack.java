/*
 * Callback through which the comment code asks about login state and the current user's id, level,
 * nickname and avatars, and asks for that data to be refreshed or updated.
 */
package com.evmeto.comment.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 *
 * brief 用户信息接口回调
 */
public interface IUserInfoCallBack {
    PatchRedirect patchRedirect = null;
    boolean isLogin();

    /**
     * 更新用户信息
     */
    void refreshUserInfo();

    /**
     * 更新用户头像信息
     *
     * @param smallAvatar 小头像url
     * @param bigAvatar   大头像url
     */
    void updateUserInfo(String smallAvatar, String bigAvatar);

    String getUid();

    String getLevel();

    String getNickname();

    String getAvatar();

    String getSmallAvatar();
}
