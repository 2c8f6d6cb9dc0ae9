/*
 * Serializable title band for a level range from levelBegin to levelEnd. It holds a title, a
 * nameplate, title and alert icons, and a list of RightIcon entries.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class GroupTitleBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String alertIcon;
    public int levelBegin;
    public int levelEnd;
    public String nameplate;
    public List<RightIcon> rightsIcons;
    public String title;
    public String titleIcon;

    /**
     * A non-static inner class, so each RightIcon keeps a hidden reference to an enclosing
     * GroupTitleBean and can only be created through one. Serializing a RightIcon also serializes
     * that outer bean.
     */
    public class RightIcon implements Serializable {
        public static PatchRedirect patch$Redirect;
        public String icon;
        public String name;
        public String num;

        public RightIcon() {
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 270, new Class[0], String.class);
            if (proxy.isSupport) {
                return (String) proxy.result;
            }
            // num is a String but prints without quotes, unlike name and icon.
            return "RightIcon{name='" + this.name + "', icon='" + this.icon + "', num=" + this.num + '}';
        }
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 346, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Leaves out nameplate and rightsIcons, so RightIcon entries never appear in this output.
        return "GroupTitleBean{levelBegin=" + this.levelBegin + ", levelEnd=" + this.levelEnd + ", title='" + this.title + "', titleIcon='" + this.titleIcon + "', alertIcon='" + this.alertIcon + "'}";
    }
}
