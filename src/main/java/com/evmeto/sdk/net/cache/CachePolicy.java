/*
 * Describes how a request uses the cache (cache only, network only, network first or cache first),
 * together with keys to exclude and an expiry time. Policies round-trip through a
 * semicolon-separated string: toString writes a marker and key=value pairs, and parse reads the
 * pairs back. cacheFirst and networkFirst return changed copies and keep the receiver's cacheType,
 * while the setters change this object and return it for chaining.
 */
package com.evmeto.sdk.net.cache;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

public class CachePolicy {

    public static final String TAG = "CachePolicy";

    /***
     * 仅仅使用缓存
     */
    public static final int TYPE_CACHE_ONLY = 1;
    /**
     * 仅仅使用网络
     */
    public static final int TYPE_NETWORK_ONLY = 2;
    /**
     * 优先使用网络，再使用缓存
     */
    public static final int TYPE_NETWORK_FIRST = 3;
    /**
     * 优先缓存，再使用网络
     */
    public static final int TYPE_CACHE_FIRST = 4;

    /**
     * 排除的KEY
     */
    public String[] excludeKeys;
    /**
     * 过期时间
     */
    public long expireTime;

    /**
     * 缓存类型
     */
    public int cacheType;

    /**
     * Shallow copy: the excludeKeys array is shared, so changing its elements through one policy
     * also changes them in the other.
     */
    private CachePolicy copy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4061, new Class[0], CachePolicy.class);
        if (result.isSupport) {
            return (CachePolicy) result.result;
        }
        CachePolicy cachePolicy = new CachePolicy();
        cachePolicy.cacheType = cacheType;
        cachePolicy.excludeKeys = excludeKeys;
        cachePolicy.expireTime = expireTime;
        return cachePolicy;
    }

    /**
     * 从参数字符串中解析缓存设置
     *
     * @param params 形如 excludeKeys=id,other;expireTime=1000;cacheType=1;
     * @return 缓存设置，参数为 null 或解析失败时返回 null
     */
    public static CachePolicy parse(String params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, null, patchRedirect, true, 4063, new Class[]{String.class}, CachePolicy.class);
        if (result.isSupport) {
            return (CachePolicy) result.result;
        }
        if (params == null) {
            return null;
        }
        try {
            CachePolicy policy = new CachePolicy();
            // Each segment is split at its first '=', so a value may contain '='. Segments without
            // '=' and unknown keys are skipped, a repeated key overwrites the earlier one, and
            // missing keys keep their defaults. Example: "cacheType=3;expireTime=60000" gives
            // network first and 60000, and "" gives a default policy rather than null.
            String[] args = params.split(";");
            for (int i = 0; i < args.length; i++) {
                int index = args[i].indexOf('=');
                if (index >= 0) {
                    String key = args[i].substring(0, index);
                    String value = args[i].substring(index + 1);
                    if (key.equals(CacheConst.EXCLUDE_KEYS_KEY)) {
                        // An empty value still gives a one-element array holding "".
                        policy.setExcludeKeys(value.split(","));
                    } else if (key.equals(CacheConst.EXPIRE_TIME_KEY)) {
                        policy.setExpireTime(Long.parseLong(value));
                    } else if (key.equals(CacheConst.CACHE_TYPE_KEY)) {
                        policy.setCacheType(Integer.parseInt(value));
                    }
                }
            }
            return policy;
        } catch (Exception e) {
            MasterLog.logErrorWithTag(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Leaves excludeKeys null and both numbers 0; cacheType 0 matches no TYPE_ constant, so every
     * is* check returns false.
     */
    public CachePolicy() {
    }

    /**
     * 优先使用缓存，再使用网络
     */
    public CachePolicy cacheFirst() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4059, new Class[0], CachePolicy.class);
        if (result.isSupport) {
            return (CachePolicy) result.result;
        }
        return copy().setCacheType(TYPE_CACHE_FIRST);
    }

    /**
     * 优先使用网络，再使用缓存
     */
    public CachePolicy networkFirst() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4060, new Class[0], CachePolicy.class);
        if (result.isSupport) {
            return (CachePolicy) result.result;
        }
        return copy().setCacheType(TYPE_NETWORK_FIRST);
    }

    public String[] getExcludeKeys() {
        return excludeKeys;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getCacheType() {
        return cacheType;
    }

    public boolean isNetworkOnly() {
        return cacheType == TYPE_NETWORK_ONLY;
    }

    public boolean isCacheOnly() {
        return cacheType == TYPE_CACHE_ONLY;
    }

    public boolean isCacheFirst() {
        return cacheType == TYPE_CACHE_FIRST;
    }

    public boolean isNetworkFirst() {
        return cacheType == TYPE_NETWORK_FIRST;
    }

    public CachePolicy setExcludeKeys(final String[] excludeKeys) {
        this.excludeKeys = excludeKeys;
        return this;
    }

    public CachePolicy setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public CachePolicy setCacheType(int cacheType) {
        this.cacheType = cacheType;
        return this;
    }

    /**
     * 转换成参数字符串
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4062, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // excludeKeys is left out when null, while expireTime and cacheType are always written,
        // e.g. "_cache_policy;expireTime=1000;cacheType=4;". Keys must not contain ',' or ';' for
        // parse to split them back the same way.
        StringBuilder b = new StringBuilder();
        b.append(CacheConst.CACHE_POLICY_KEY).append(";");
        if (excludeKeys != null) {
            b.append(CacheConst.EXCLUDE_KEYS_KEY + "=" + TextUtils.join(",", excludeKeys));
            b.append(";");
        }
        b.append(CacheConst.EXPIRE_TIME_KEY + "=" + expireTime).append(";");
        b.append(CacheConst.CACHE_TYPE_KEY + "=" + cacheType).append(";");
        return b.toString();
    }

    public CachePolicy(int cacheType, String[] excludeKeys, long expireTime) {
        this.cacheType = cacheType;
        this.excludeKeys = excludeKeys;
        this.expireTime = expireTime;
    }
    public static PatchRedirect patchRedirect;
}
