/*
 * Parses a JSON string into an object of the given reflective Type with fastjson, yielding null
 * instead of throwing when parsing fails.
 */
package com.evmeto.init.common.utils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.Type;

public class DataTransformUtil
{
    public static PatchRedirect patchRedirect;
    public static <T> T parseJson(String json, Type type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, type}, null, patchRedirect, true, 10241, new Class[]{String.class, Type.class}, Object.class);
        if (proxyResult.isSupport) {
            return (T) proxyResult.result;
        }
        T res = null;
        try {
            // Any exception from parseObject is swallowed and res stays null, so callers must
            // null-check the result.
            res = JSON.parseObject(json, type);
        } catch (Exception e) {
        }
        return res;
    }
}
