/*
 * Reads config values from ConfigCache by key and can decode them with fastjson in three ways: as
 * a whole object of a given class, as one text field of a stored JSON object, or as that field
 * converted to a class. Each method first passes its arguments to PatchProxy and returns the patch
 * result when isSupport is set. Otherwise it creates a fresh ConfigCache for each read, so no
 * cache instance is kept between calls.
 */
package com.evmeto.init.api.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.evmeto.init.api.cache.ConfigCache;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class ConfigDataUtil {
    public static PatchRedirect patchRedirect;

    public static String getString(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, patchRedirect, true, 10354, new Class[]{String.class}, String.class);
        return proxy.isSupport ? (String) proxy.result : new ConfigCache().get(key);
    }

    public static <T> T getObject(String key, Class<T> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, cls}, null, patchRedirect, true, 10355, new Class[]{String.class, Class.class}, Object.class);
        if (proxy.isSupport) {
            return (T) proxy.result;
        }
        String value = new ConfigCache().get(key);
        // A null or empty cached value is turned into an empty string before it is handed to the
        // parser.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return JSON.parseObject(value, cls, new Feature[0]);
    }

    @Nullable
    public static String getStringByKey(String key, String field) {
        JSONObject jSONObject;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, field}, null, patchRedirect, true, 10356, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String value = new ConfigCache().get(key);
        String result = "";
        // Malformed JSON is swallowed here and treated the same as a missing object.
        try {
            jSONObject = JSON.parseObject(value);
        } catch (Exception unused) {
            jSONObject = null;
        }
        // A missing, unparsable or field-less value yields the empty string rather than null.
        if (jSONObject == null || !jSONObject.containsKey(field)) {
            return result;
        }
        return jSONObject.getString(field);
    }

    @Nullable
    public static <T> T getObjectByKey(String key, String field, Class<T> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, field, cls}, null, patchRedirect, true, 10357, new Class[]{String.class, String.class, Class.class}, Object.class);
        if (proxy.isSupport) {
            return (T) proxy.result;
        }
        String value = new ConfigCache().get(key);
        // A parse or conversion failure anywhere in this block is swallowed, and the method
        // returns null, as it does for a missing object or field.
        try {
            JSONObject jSONObject = JSON.parseObject(value);
            if (jSONObject != null && jSONObject.containsKey(field)) {
                String string = jSONObject.getString(field);
                // An empty field value is parsed as an empty string instead of null.
                if (TextUtils.isEmpty(string)) {
                    string = "";
                }
                return JSON.parseObject(string, cls, new Feature[0]);
            }
        } catch (Exception unused) {
        }
        return null;
    }
}
