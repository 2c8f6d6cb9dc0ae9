/*
 * Holds one group as listed to the user, filled by fastjson, with most values kept as strings.
 * Whether the user has joined is read through isGroupJoined, which parses the groupJoined text,
 * while checked, joinedStatus and stateChanged are plain booleans that callers set or read. The
 * navigateCates list is returned as stored, and toString prints a fixed subset of the fields.
 */
package com.dranorex.api.group.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.tribe.module.publish.model.GroupCategoryBean;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class UniversityInfoBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    /**
     * The JSON key wxappOrigId is mapped onto wxAppId, so the Java name differs from the wire
     * name.
     */
    @JSONField(name = "wxappOrigId")
    public String wxAppId;
    public String exp;
    public String levelExp;
    public String tag;
    public boolean checked;
    public String chatId;
    public String geoName;
    public String level;
    public String bgMaskStart;
    public String bgMaskEnd;
    public String msgCount;
    /**
     * Kept as text; read it through isGroupJoined rather than comparing it by hand, since that
     * method also accepts padded values.
     */
    public String groupJoined;
    public boolean joinedStatus;

    public String owner;
    public String bg;
    public String cname;
    public String utype;
    public String ctime;
    public String utime;
    public String name;
    public String num;
    public String mname;
    public String cover;
    public String desc;
    public String yid;
    public String distance;
    public List<GroupCategoryBean> navigateCates;


    /**
     * vName is not read; the stored list is returned as it is, which is null if the JSON had no
     * navigateCates.
     */
    public List<GroupCategoryBean> getNavigateCates(String vName) {
        return navigateCates;
    }

    // Drops the categories whose auth is 0.
    private void splitUnAuth(List<GroupCategoryBean> categoryBeans) {
        // If the patch proxy handles the call, the list is left untouched.
        if (PatchProxy.proxy(new Object[]{categoryBeans}, this, patch$Redirect, false, 302, new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        // The list is changed in place and must be mutable; removing through the iterator avoids
        // the ConcurrentModificationException that list.remove inside a for-each loop would throw.
        Iterator<GroupCategoryBean> it = categoryBeans.iterator();
        while (it.hasNext()) {
            if (it.next().auth == 0) {
                it.remove();
            }
        }
    }


    /**
     * Starts false for every new instance; nothing in this class sets it.
     */
    public boolean stateChanged = false;

    public boolean isGroupJoined() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 301, new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // The exact match handles the plain case and the trimmed match covers whitespace, so "
        // true " gives true, while "TRUE" or "1" give false because both comparisons are
        // case-sensitive.
        return "true".equals(this.groupJoined) || (!DYStrUtils.isEmpty(this.groupJoined) && "true".equals(this.groupJoined.trim()));
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 303, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Prints under the label MyGroupItemBean and omits fields such as wxAppId, tag, geoName,
        // distance and navigateCates.
        return "MyGroupItemBean{checked=" + this.checked + ", yid='" + this.yid + '\'' + ", name='" + this.name + '\'' + ", desc='" + this.desc + '\'' + ", cover='" + this.cover + '\'' + ", bg='" + this.bg + '\'' + ", mname='" + this.mname + '\'' + ", cname='" + this.cname + '\'' + ", owner='" + this.owner + '\'' + ", ctime='" + this.ctime + '\'' + ", utime='" + this.utime + '\'' + ", num='" + this.num + '\'' + ", chatId='" + this.chatId + '\'' + ", level='" + this.level + '\'' + ", bgMaskStart='" + this.bgMaskStart + '\'' + ", bgMaskEnd='" + this.bgMaskEnd + '\'' + ", msgCount='" + this.msgCount + '\'' + ", groupJoined='" + this.groupJoined + '\'' + ", exp='" + this.exp + '\'' + ", levelExp='" + this.levelExp + '\'' + '}';
    }
}
