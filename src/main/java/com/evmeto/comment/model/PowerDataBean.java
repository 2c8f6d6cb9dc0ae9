/*
 * Delete permission for a comment or reply, kept as the string the server sends and turned into a
 * boolean by hasDeletePower.
 */
package com.evmeto.comment.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class PowerDataBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    @JSONField(name = "hasDelete")
    public String hasDelete; //是否有删除权限

    public boolean hasDeletePower() {
        // Only the string 1 grants the permission; null, true or 0 all give false, unlike
        // CommentItemBean.isLike, which checks for true.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 6836, new Class[0], Boolean.TYPE);
        return proxy.isSupport ? ((Boolean) proxy.result).booleanValue() : "1".equals(hasDelete);
    }
}
