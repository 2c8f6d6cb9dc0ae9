/*
 * Serializable label style whose size and colours arrive as strings under snake_case JSON keys.
 * isValid turns width and height into numbers and accepts the style only when both are positive.
 * toString shows the raw strings rather than the parsed numbers.
 */
package com.dranorex.api.group.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;

import java.io.Serializable;

public class LabelInfoStyle implements Serializable {
    public static PatchRedirect patch$Redirect;
    /**
     * The Java field names keep the snake_case of their JSON keys, unlike the other beans in this
     * package.
     */
    @JSONField(name = "background_color")
    public String background_color;
    @JSONField(name = "height")
    public String height;
    @JSONField(name = "text_color")
    public String text_color;
    @JSONField(name = "width")
    public String width;

    /**
     * Valid only when DYNumberUtils.parseInt returns more than zero for both width and height. The two
     * colours are not checked, and a null or empty size goes through the same call.
     */
    public boolean isValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 323, new Class[0], Boolean.TYPE);
        // valid starts false and is set only inside the passing branch, so every other path
        // returns false.
        boolean valid = false;
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // With && the height is parsed only after the width passes. Width "40" and height "0" give
        // 40 and 0, which fails the height test, so the result is false.
        if (DYNumberUtils.parseInt(this.width) > 0 && DYNumberUtils.parseInt(this.height) > 0) {
            valid = true;
        }
        return valid;
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 324, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Prints the raw strings that isValid parses, which helps show why a style was rejected.
        return "LabelInfoStyle{width='" + this.width + "', height='" + this.height + "', background_color='" + this.background_color + "', text_color='" + this.text_color + "'}";
    }
}
