/*
 * Offers a lazily created shared instance that answers login questions for the comment code by
 * delegating each query to UserInfoManager's singleton. Every method except getDefaultCode first
 * asks the patch proxy and returns its result when the proxy reports support. Nothing is cached
 * here, so each call reads the current user state.
 */
package com.evmeto.comment.data;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.user.UserInfoManager;

public class LoginUserManager {

    public static PatchRedirect patchRedirect;

    public static LoginUserManager instance;

    public static LoginUserManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 6976, new Class[0], LoginUserManager.class);
        if (result.isSupport) {
            return (LoginUserManager) result.result;
        }
        // Double-checked creation: the lock is taken only while instance is still null, and the
        // second check stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (LoginUserManager.class) {
                if (instance == null) {
                    instance = new LoginUserManager();
                }
            }
        }
        return instance;
    }

    public boolean isLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6977, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return UserInfoManager.getInstance().isLoggedIn();
    }

    public String getUid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6978, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return UserInfoManager.getInstance().getUid();
    }

    public String getNickname() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6979, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return UserInfoManager.getInstance().getNickname();
    }

    public String getAvatar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6980, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return UserInfoManager.getInstance().getAvatar();
    }

    /**
     * Always returns 0 and does not consult the patch proxy.
     */
    public int getDefaultCode() {
        return 0;
    }
}
