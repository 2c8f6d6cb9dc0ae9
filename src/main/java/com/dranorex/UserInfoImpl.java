/*
 * Reports a signed-out user: isLogin is always false, and token, nickname and uid are always null,
 * so callers must handle null.
 */
package com.dranorex;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.user.UserInfoApi;

public class UserInfoImpl implements UserInfoApi {

    public static PatchRedirect patchRedirect365;

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getNickName() {
        return null;
    }

    @Override
    public String getUid() {
        return null;
    }

}
