/*
 * Serializable label that fastjson fills from the code, name, tag, priority, type and imgUrl keys,
 * plus a nested LabelInfoStyle. It declares three string constants and two int constants;
 * TYPE_TEXT 1 and TYPE_PIC 2 share the int type of the type field.
 */
package com.dranorex.api.group.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class LabelInfo implements Serializable {

    /**
     * These constants are strings like code, so they need equals rather than == for comparison.
     */
    public static final String HIGHLIGHT = "10001";

    public static final String TOP = "10002";

    public static final String HOT = "10003";

    public static final int TYPE_TEXT = 1;

    public static final int TYPE_PIC = 2;
    public static PatchRedirect patch$Redirect;
    @JSONField(name = "code")
    public String code;
    @JSONField(name = "imgUrl")
    public String imgUrl;
    @JSONField(name = "name")
    public String name;
    /**
     * Kept as a string, so ordering by it as text would put "10" before "9".
     */
    @JSONField(name = "priority")
    public String priority;
    @JSONField(name = "style")
    public LabelInfoStyle style;
    @JSONField(name = "tag")
    public String tag;
    @JSONField(name = "type")
    public int type;

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 347, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // type is wrapped in quotes although it is an int. style prints through
        // LabelInfoStyle.toString, and a null style prints as null.
        return "LabelInfo{name='" + this.name + "', priority='" + this.priority + "', tag='" + this.tag + "', code='" + this.code + "', type='" + this.type + "', imgUrl='" + this.imgUrl + "', style=" + this.style + '}';
    }
}
