/*
 * Registered through AppInit under the key "user_init", it runs at application start. It hands the
 * Application to UserKit, then resets the login state, then refreshes user info, in that order.
 * When PatchProxy reports isSupport, none of these calls run.
 */
package com.evmeto.sdk.user.launch;

import android.app.Application;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.user.UserKit;

@AppInit(initKey = "user_init")
public class UserAppInit implements IAppInit {

    public static PatchRedirect patchRedirect;

    public UserAppInit() {
    }

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, 2292, new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        UserKit.init(application);
        UserKit.resetLoginState();
        UserKit.refreshUserInfo();
    }
}
