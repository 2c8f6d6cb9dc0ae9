/*
 * Serializable entry for an image list. showType marks it as an add slot (1) or an image (2),
 * alongside a path and a gif flag.
 */
package com.evmeto.tribe.module.publish.model;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class PublishImageBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    public static final int SHOW_TYPE_ADD = 1;
    public static final int SHOW_TYPE_IMAGE = 2;

    /**
     * Both constructors leave this at SHOW_TYPE_IMAGE, so an add slot needs showType set to
     * SHOW_TYPE_ADD after construction.
     */
    public int showType = SHOW_TYPE_IMAGE;
    public String path;
    public boolean gif;

    /**
     * Any value other than 1 or 2 makes both this check and isShowTypeImage return false.
     */
    public boolean isShowTypeAdd() {
        return SHOW_TYPE_ADD == showType;
    }

    public boolean isShowTypeImage() {
        return SHOW_TYPE_IMAGE == showType;
    }

    @Override
    public String toString() {
        // Includes all three instance fields; a patched result replaces the whole string.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 679, new Class[0], String.class);
        return proxy.isSupport ? (String) proxy.result : "PublishImageBean{" +
                "showType=" + showType +
                ", path='" + path + '\'' +
                ", gif=" + gif +
                '}';
    }

    public PublishImageBean() {
    }

    public PublishImageBean(String path) {
        this.path = path;
    }
}
