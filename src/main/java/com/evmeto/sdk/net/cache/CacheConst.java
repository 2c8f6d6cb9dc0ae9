/*
 * Names of the keys in a cache-policy parameter string, shared by CachePolicy parse and toString,
 * and a global switch for caching.
 */
package com.evmeto.sdk.net.cache;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class CacheConst {
    /**
     * toString writes this marker first; parse skips it because it has no '='.
     */
    public static final String CACHE_POLICY_KEY = "_cache_policy";
    public static final String EXCLUDE_KEYS_KEY = "excludeKeys";
    public static final String EXPIRE_TIME_KEY = "expireTime";
    public static final String CACHE_TYPE_KEY = "cacheType";

    /**
     * 是否需要开启 cache
     */
    public static boolean enabled = false;
    public static PatchRedirect patchRedirect;
}
