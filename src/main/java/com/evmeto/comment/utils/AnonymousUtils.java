/*
 * Stores the anonymous-commenting switch and formats commenter names. isAnonymous and setAnonymous
 * look up the DYKV store named by ANONYMOUS_KEY_NAME via getPreferences on every call and use
 * STATUS_KEY, defaulting to false. The name helpers rely only on the flags of a
 * CommentUserInfoBean. Each method except isAnonUser first calls PatchProxy.proxy and returns its
 * result when isSupport is set.
 */
package com.evmeto.comment.utils;

import com.evmeto.comment.model.CommentUserInfoBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;

public class AnonymousUtils {
    public static PatchRedirect patchRedirect;
    public static final String STATUS_KEY = "anonymous_status";
    public static final String ANONYMOUS_KEY_NAME = "anonymous_comment_key";

    public static DYKV getPreferences() {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect1, true, 6628, new Class[0], DYKV.class);
        if (result.isSupport) {
            return (DYKV) result.result;
        }
        return DYKV.getByName(ANONYMOUS_KEY_NAME);
    }

    public static boolean isAnonymous() {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect1, true, 6629, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        return getPreferences().getBoolean(STATUS_KEY, false);
    }

    public static void setAnonymous(boolean isAnonymous) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{new Byte(isAnonymous ? (byte) 1 : 0)}, null, patchRedirect, true, 6630, new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        getPreferences().putBoolean(STATUS_KEY, isAnonymous);
    }

    public static String getDisplayName(CommentUserInfoBean userInfoBean) {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfoBean}, null, patchRedirect1, true, 6631, new Class[]{CommentUserInfoBean.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // A null bean throws NullPointerException here.
        String displayName = userInfoBean.nickname;
        // The suffix is added only when the user is anonymous and is also the current user; for
        // example, isAnon 1 with isMe 0 returns the plain nickname.
        if (userInfoBean.isAnon == 1 && userInfoBean.isMe == 1) {
            return displayName + "（匿名）";
        }
        return displayName;
    }

    public static boolean isAnonUser(CommentUserInfoBean userInfoBean) {
        // Checks only isAnon and skips the proxy check, unlike getDisplayName.
        return userInfoBean.isAnon == 1;
    }
}
