/*
 * Serializable result holding one num mapped from the JSON key num. Its toString returns the
 * PatchProxy.proxy result when isSupport is true, else a quoted num.
 */
package com.evmeto.tribe.module.details.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class StoreResultBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    /**
     * A String, not a number: callers must parse it, and it may be null if the key was absent.
     */
    @JSONField(name = "num")
    public String num;

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 4273, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "StoreResultBean{num='" + this.num + "'}";
    }
}
