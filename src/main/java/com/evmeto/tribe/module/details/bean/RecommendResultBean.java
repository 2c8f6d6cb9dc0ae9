/*
 * Serializable result carrying a single num, read from the JSON key num. toString defers to
 * PatchProxy.proxy when it reports isSupport and otherwise prints num in quotes.
 */
package com.evmeto.tribe.module.details.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class RecommendResultBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    /**
     * Kept as a String, so an absent value stays null and prints as 'null' rather than 0.
     */
    @JSONField(name = "num")
    public String num;

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 4435, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "RecommendResultBean{num='" + this.num + "'}";
    }
}
