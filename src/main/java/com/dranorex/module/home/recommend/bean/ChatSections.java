/*
 * One serializable piece of a chat message: a kind string paired with its content. toString
 * returns PatchProxy's result when isSupport is set and otherwise prints both fields, with null
 * shown as null.
 */
package com.dranorex.module.home.recommend.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class ChatSections implements Serializable {
    public String kind;
    public String content;

    public static PatchRedirect patch$Redirect;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 272, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return "ChatSections{" + "kind='" + kind + '\'' + ", content='" + content + '\'' + '}';
    }
}
