/*
 * Keeps one static BaseEnvlistener for the process and hands the UserInfoApi on to UserBox;
 * getListener returns null until init has run. BaseEnvlistener is notified of environment start
 * and stop and checks a token, with CheckTokenCallback carrying valid, invalid or error results.
 */
package com.evmeto.module.base;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.base.user.UserInfoApi;

public class ModuleBaseEnv {
    public static PatchRedirect patchRedirect;
    public static BaseEnvlistener listener;
    public static BaseEnvlistener getListener() {
        return listener;
    }

    /**
     * Each call replaces the previous listener and UserInfoApi.
     */
    public static void init(BaseEnvlistener baseEnvlistener,UserInfoApi userInfoApi){
        if (PatchProxy.proxy(new Object[]{baseEnvlistener,userInfoApi}, null, patchRedirect, true, 256, new Class[]{BaseEnvlistener.class,UserInfoApi.class}, Void.TYPE).isSupport) {
            return;
        }
        listener=baseEnvlistener;
        UserBox.setUserInfoApi(userInfoApi);
    }
    public interface BaseEnvlistener {
        PatchRedirect patchRedirect = null;
        void onEnvStart();
        boolean checkToken(CheckTokenCallback checkTokenCallback);
        void onEnvStop();
    }
    public interface CheckTokenCallback {
        PatchRedirect patchRedirect = null;

        void onTokenValid();
        void onTokenInvalid();
        void onTokenError(String msg);
    }
}
