/*
 * Serializable holder for a single text value. toString returns the patched string when PatchProxy
 * reports isSupport and otherwise prints the field.
 */
package com.dranorex.module.home.recommend.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

/**
 * 文本内容
 */
public class TextContentBean implements Serializable {
    /**
     * fastjson maps the JSON key "Text", with a capital T, to this field instead of using the
     * field name.
     */
    @JSONField(name = "Text")
    public String text;

    public static PatchRedirect patch$Redirect;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 330, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return "TextContentBean{" + "text='" + text + '\'' + '}';
    }
}
