/*
 * Serializable pair of string key and value, with a toString form for logging.
 */
package com.evmeto.sdk.net.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class SdkNetParameterBean implements Serializable {

    public String key;
    public String value;

    public SdkNetParameterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 3953, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // For key "id" and value "7" this gives ParameterBean{key='id', value='7'}; a null field
        // prints as null inside the quotes.
        return "ParameterBean{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
    public static PatchRedirect patch$Redirect;
}
