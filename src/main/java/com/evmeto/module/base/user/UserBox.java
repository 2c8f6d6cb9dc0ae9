/*
 * Holds one process-wide UserInfoApi in a static field: setUserInfoApi stores it and
 * getUserInfoApi hands it back. The setter therefore has to run before any caller asks for the
 * user information.
 */
package com.evmeto.module.base.user;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 用户信息接口
 */
public class UserBox {

    public static PatchRedirect patchRedirect;
    public static UserInfoApi userInfoApi;

    public static void setUserInfoApi(UserInfoApi userInfoApi) {
        UserBox.userInfoApi = userInfoApi;
    }

    public static UserInfoApi getUserInfoApi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 245, new Class[0], UserInfoApi.class);
        if (result.isSupport) {
            return (UserInfoApi) result.result;
        }
        // Unless the patch proxy supplied a result, a missing implementation fails fast with
        // NullPointerException instead of returning null.
        if (userInfoApi == null) {
            throw new NullPointerException("you must call UserBox#init first");
        }
        return userInfoApi;
    }

}
