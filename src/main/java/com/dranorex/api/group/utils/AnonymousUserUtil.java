/*
 * Builds the name shown for a content owner, adding the anonymous marker only when the owner is
 * the current user.
 */
package com.dranorex.api.group.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.dranorex.api.group.bean.OwnerInfoBean;

public class AnonymousUserUtil {
    public static PatchRedirect patchRedirect;

    /**
     * 是否匿名是1，isMe是1. 展示昵称 +（匿名）
     */
    public static String getDisplayName(OwnerInfoBean ownerInfoBean) {
        PatchProxyResult proxyResult=PatchProxy.proxy(new Object[]{ownerInfoBean}, null, patchRedirect, true, 349, new Class[]{OwnerInfoBean.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        String name=ownerInfoBean.nickname;
        // Both flags must equal 1. Nickname "abc" with isAnon 1 and isMe 1 gives "abc（匿名）", but
        // isMe 0 leaves "abc"; a null bean throws NullPointerException above.
        if (ownerInfoBean.isAnon==1&&ownerInfoBean.isMe==1) {
            name=name+"（匿名）";
        }
        return name;
    }
}
