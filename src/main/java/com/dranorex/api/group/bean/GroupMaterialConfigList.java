/*
 * Serializable config that pairs a map of GroupMaterialBean under string keys with a list of
 * GroupTitleBean level bands.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GroupMaterialConfigList implements Serializable {
    public static PatchRedirect patch$Redirect;
    public Map<String, GroupMaterialBean> materials;
    public List<GroupTitleBean> titles;

    /**
     * Map entries print through Object's default toString, since GroupMaterialBean defines none.
     * Titles print through GroupTitleBean.toString.
     */
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 326, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "GroupMaterialConfigList{materials=" + this.materials + ", titles=" + this.titles + '}';
    }
}
