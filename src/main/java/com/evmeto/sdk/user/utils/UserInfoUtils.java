package com.evmeto.sdk.user.utils;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evmeto.sdk.user.SHARE_PREF_KEYS;
import com.evmeto.sdk.user.UserInfoManager;
import com.evmeto.sdk.user.bean.LoginBean;
import com.evmeto.sdk.user.bean.UserInfo;

/**
 * Writes the login result and the user profile into the preferences UserInfoManager reads
 * (same "Config" file and the keys of SHARE_PREF_KEYS), and clears them on logout.
 */
public class UserInfoUtils {

    /**
     * Saves the tokens of a login or token refresh. A profile nested in the bean is saved too.
     * A null bean changes nothing.
     */
    public static void saveLoginBean(LoginBean loginBean) {
        if (loginBean == null) {
            return;
        }
        SharedPreferences.Editor editor = UserInfoManager.getInstance().getPreferences().edit();
        if (loginBean.accessToken != null) {
            editor.putString(SHARE_PREF_KEYS.Login.accessTokenKey, loginBean.accessToken);
        }
        if (loginBean.refreshToken != null) {
            editor.putString(SHARE_PREF_KEYS.Login.refreshTokenKey, loginBean.refreshToken);
        }
        if (loginBean.refreshTime != null) {
            editor.putString(SHARE_PREF_KEYS.Login.refreshTimeKey, loginBean.refreshTime);
        }
        if (loginBean.isReg != null) {
            editor.putString(SHARE_PREF_KEYS.Login.isRegKey, loginBean.isReg);
        }
        editor.apply();
        if (loginBean.userInfo != null) {
            saveUserInfo(loginBean.userInfo);
        }
    }

    /**
     * Saves every profile field; the chat sign and the union accounts are kept as JSON text, as
     * UserInfoManager.getChatSign and getMemberUnion parse them back.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        SharedPreferences.Editor editor = UserInfoManager.getInstance().getPreferences().edit();
        editor.putString(SHARE_PREF_KEYS.User.uidKey, nonNull(userInfo.uid));
        editor.putString(SHARE_PREF_KEYS.User.avatarKey, nonNull(userInfo.avatar));
        editor.putString(SHARE_PREF_KEYS.User.birthdayKey, nonNull(userInfo.birthday));
        editor.putString(SHARE_PREF_KEYS.User.chatSignKey, userInfo.chatSign == null ? "" : JSON.toJSONString(userInfo.chatSign));
        editor.putString(SHARE_PREF_KEYS.User.cityKey, nonNull(userInfo.city));
        editor.putString(SHARE_PREF_KEYS.User.memberUnionKey, userInfo.memberUnion == null ? "" : JSON.toJSONString(userInfo.memberUnion));
        editor.putString(SHARE_PREF_KEYS.User.nationKey, nonNull(userInfo.nation));
        editor.putString(SHARE_PREF_KEYS.User.nicknameKey, nonNull(userInfo.nickname));
        editor.putString(SHARE_PREF_KEYS.User.phoneKey, nonNull(userInfo.phone));
        editor.putString(SHARE_PREF_KEYS.User.provinceKey, nonNull(userInfo.province));
        editor.putString(SHARE_PREF_KEYS.User.sexKey, nonNull(userInfo.sex));
        editor.apply();
    }

    /**
     * Drops the tokens and the profile, so UserInfoManager.isLoggedIn turns false.
     */
    public static void clearUserInfoCache() {
        SharedPreferences.Editor editor = UserInfoManager.getInstance().getPreferences().edit();
        editor.remove(SHARE_PREF_KEYS.Login.accessTokenKey);
        editor.remove(SHARE_PREF_KEYS.Login.refreshTokenKey);
        editor.remove(SHARE_PREF_KEYS.Login.refreshTimeKey);
        editor.remove(SHARE_PREF_KEYS.Login.isRegKey);
        editor.remove(SHARE_PREF_KEYS.User.uidKey);
        editor.remove(SHARE_PREF_KEYS.User.avatarKey);
        editor.remove(SHARE_PREF_KEYS.User.birthdayKey);
        editor.remove(SHARE_PREF_KEYS.User.chatSignKey);
        editor.remove(SHARE_PREF_KEYS.User.cityKey);
        editor.remove(SHARE_PREF_KEYS.User.memberUnionKey);
        editor.remove(SHARE_PREF_KEYS.User.nationKey);
        editor.remove(SHARE_PREF_KEYS.User.nicknameKey);
        editor.remove(SHARE_PREF_KEYS.User.phoneKey);
        editor.remove(SHARE_PREF_KEYS.User.provinceKey);
        editor.remove(SHARE_PREF_KEYS.User.sexKey);
        editor.remove("long_token");
        editor.apply();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
