/*
 * Serializable tag made of an id and a display name, compared, hashed and printed by both fields
 * together.
 */
package com.evmeto.tribe.module.publish.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class PublishTagBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    public String id;
    public String tagName;

    public PublishTagBean() {

    }

    public PublishTagBean(String id, String tagName) {
        this.id = id;
        this.tagName = tagName;
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        // When PatchProxy reports isSupport, its result replaces the comparison below; the same
        // guard opens hashCode and toString.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this,
                patch$Redirect, false, 8311, new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        if (obj instanceof PublishTagBean) {
            PublishTagBean model = (PublishTagBean) obj;
            // Both id and tagName must match, and TextUtils.equals counts two nulls as equal, so
            // two beans built with the empty constructor are equal.
            if (TextUtils.equals(model.id, id) && TextUtils.equals(model.tagName, tagName))
                return true;
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this,
                patch$Redirect, false, 8312, new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        // Starts at 17 and, for each non-null field, multiplies the running value by 37 and adds
        // that field's hash. Both fields null gives 17, and only id set gives 629 + id.hashCode().
        // Equal beans always share a hash, because equals needs both fields to match.
        int result = 17;
        if (id != null) {
            result = 37 * result + id.hashCode();
        }
        if (tagName != null) {
            result = 37 * result + tagName.hashCode();
        }
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this,
                patch$Redirect, false, 8310, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("PublishTagBean{id='");
        builder.append(id);
        builder.append('\'');
        builder.append(", tagName='");
        builder.append(tagName);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
