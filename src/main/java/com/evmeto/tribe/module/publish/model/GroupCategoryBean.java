/*
 * Serializable category entry whose nid starts as an empty string, with a name, an auth int, a
 * nums string and a yid.
 */
package com.evmeto.tribe.module.publish.model;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class GroupCategoryBean implements Serializable {

    public static PatchRedirect patch$Redirect;

    public String nid = "";
    public String name;
    public int auth;
    public String nums;
    public String yid;

    public GroupCategoryBean() {
    }

    /**
     * Leaves nid as "" and auth as 0, and nums stays null.
     */
    public GroupCategoryBean(String name, String yid) {
        this.name = name;
        this.yid = yid;
    }

    @Override
    public String toString() {
        // Reports only name, nid and auth; nums and yid are left out, and a patched result
        // replaces the whole string.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 348, new Class[0], String.class);
        return proxy.isSupport ? (String) proxy.result : "GroupCategoryBean{" +
                "name='" + name + '\'' +
                ", nid='" + nid + '\'' +
                ", auth=" + auth +
                '}';
    }
}
