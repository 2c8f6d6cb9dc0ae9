/*
 * Holds one video's address, id, cover, expiry, title and type as public fields, with enabled
 * starting true.
 */
package com.dranorex.player.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class BaseVideoBean {
    public static PatchRedirect patchRedirect;
    public String url;
    public String vid;
    public String cover;
    public String streamExpire;
    public String title;
    public String type;

    public boolean enabled = true;

    @Override
    public String toString() {
        PatchRedirect patchRedirect = BaseVideoBean.patchRedirect;
        // The text covers only url, vid, cover and streamExpire, leaving out title, type and
        // enabled. When the proxy reports support, its string is returned instead.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6201, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "BaseVideoBean{" +
                "url='" + url + '\'' +
                ", vid='" + vid + '\'' +
                ", cover='" + cover + '\'' +
                ", streamExpire='" + streamExpire + '\'' +
                '}';
    }
}
