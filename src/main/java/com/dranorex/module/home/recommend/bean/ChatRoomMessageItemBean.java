/*
 * Serializable message record holding fromIonic and an ordered list of ChatSections. toString
 * defers to PatchProxy when it reports isSupport; otherwise it prints both fields and shows the
 * list through each section's own toString.
 */
package com.dranorex.module.home.recommend.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class ChatRoomMessageItemBean implements Serializable {

    public String fromIonic;
    public List<ChatSections> sections;
    public static PatchRedirect patch$Redirect;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 290, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return "ChatRoomMessageItemBean{" + "fromIonic='" + fromIonic + '\'' + ", sections=" + sections + '}';
    }
}
