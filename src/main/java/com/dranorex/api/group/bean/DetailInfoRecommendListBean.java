/*
 * Serializable user entry with uid, avatar and nickname. Each field is bound by a fastjson
 * JSONField name equal to its own, so renaming a Java field keeps its JSON key.
 */
package com.dranorex.api.group.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class DetailInfoRecommendListBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    @JSONField(name = "avatar")
    public String avatar;
    @JSONField(name = "nickname")
    public String nickname;
    @JSONField(name = "uid")
    public String uid;

    /**
     * Prints in uid, avatar, nickname order, unless PatchProxy reports isSupport and supplies the
     * string.
     */
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 295, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "DetailInfoRecommendListBean{uid='" + this.uid + "', avatar='" + this.avatar + "', nickname='" + this.nickname + "'}";
    }
}
