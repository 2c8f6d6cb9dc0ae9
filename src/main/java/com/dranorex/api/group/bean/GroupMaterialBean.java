/*
 * Describes one decoration material whose materialType string sets its kind. isMsgBubble and
 * isIconDecorate compare that string with the literals "1" and "2", the same values as CHAT_BUBBLE
 * and AVATAR_DECO, and the other strings hold name, colour, background and icon values.
 */
package com.dranorex.api.group.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class GroupMaterialBean implements Serializable {

    public static final String CHAT_BUBBLE = "1";

    public static final String AVATAR_DECO = "2";
    public static PatchRedirect patch$Redirect;
    public String fontColor;
    public String id;
    public String materialBg;
    public String materialBgRight;
    public String materialIcon;
    public String materialIconLeft;
    public String materialIconRight;
    public String materialName;
    public String materialType;

    public boolean isIconDecorate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 328, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // equals is called on the literal, so a null materialType gives false rather than
        // throwing. Any other value, such as "3", makes both checks false.
        return "2".equals(this.materialType);
    }

    public boolean isMsgBubble() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 327, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return "1".equals(this.materialType);
    }
}
