/*
 * Clears the interface config cache by calling clearAll on a newly created ConfigCache, unless a
 * patch registered through PatchProxy takes over the call first.
 */
package com.evmeto.init.api.utils;

import com.evmeto.init.api.cache.ConfigCache;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * @description 可用于清除接口缓存
 */
public class ConfigCacheClearUtil {
    public static PatchRedirect patchRedirect;

    public static void clearCache() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10353, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        new ConfigCache().clearAll();
    }
}
