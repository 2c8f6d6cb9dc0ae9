/*
 * Holds the server-driven cache configuration and an LRU map of per-request cache policies, shared
 * through a lazily created singleton. updateConfig parses a JSON string with parseConfig, and a
 * random sampling draw there decides whether caching is on. getResponsePolicy derives a policy
 * from a response by checking, in order, the standard Cache-Control max-age, the configured custom
 * header names, then the configured URL substrings, capping the age at 24 hours. putPolicy,
 * getRequestPolicy and removePolicy store, look up and drop policies by cache key, and lookups
 * give null while caching is off.
 */
package com.evmeto.sdk.net.cache.cachecontrol;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.cache.CacheConst;
import com.evmeto.sdk.net.cache.CachePolicy;
import com.evmeto.sdk.net.cache.CacheUtil;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;

public class ServerCacheConfigManager {

    public static final String TAG = "CacheInterceptor";
    public static PatchRedirect patchRedirect;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    public static volatile ServerCacheConfigManager instance;
    public static final int MAX_CACHE_SIZE = 100; // LruCache 最大 100 个 cache tag
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int.
     */
    public static final int MAX_AGE_MILLIS = 24 * 60 * 60 * 1000; // 最大24小时
    public LruCache<String, CachePolicy> policyCache; // 缓存服务器返回的缓存策略
    /**
     * A fresh ServerCacheConfig has enabled false, so caching stays off until updateConfig
     * installs a parsed config.
     */
    public ServerCacheConfig serverCacheConfig; // 服务器动态配置

    public ServerCacheConfigManager() {
        policyCache = new LruCache<>(MAX_CACHE_SIZE);
        serverCacheConfig = new ServerCacheConfig();
    }

    public static ServerCacheConfigManager getInstance() {
        // When the proxy reports isSupport, its result is returned and the method body is skipped;
        // every method here begins this way.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3996, new Class[0], ServerCacheConfigManager.class);
        if (proxyResult.isSupport) {
            return (ServerCacheConfigManager) proxyResult.result;
        }
        if (instance == null) {
            synchronized (ServerCacheConfigManager.class) {
                if (instance == null) {
                    instance = new ServerCacheConfigManager();
                }
            }
        }
        return instance;
    }

    private boolean isCacheEnabled() {
        return serverCacheConfig.enabled;
    }

    /**
     * Returns a new config on success and null if anything throws, so a bad payload never replaces
     * a working config.
     */
    public static ServerCacheConfig parseConfig(String configJson) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configJson}, null, patchRedirect, true, 3998, new Class[]{String.class}, ServerCacheConfig.class);
        if (proxyResult.isSupport) {
            return (ServerCacheConfig) proxyResult.result;
        }
        ServerCacheConfig ret = new ServerCacheConfig();
        try {
            JSONObject jo = JSON.parseObject(configJson);
            // 首先解析采样参数,如果采样参数决定这次不启用配置,其他配置都不继续解析
            ret.sampleRate = jo.getIntValue("cacheSwitchSample");
            // A rate of zero or less turns caching off and leaves the header keys and URI map
            // null.
            if (ret.sampleRate <= 0)
                ret.enabled = false;
            else {
                // nextInt(n) yields 0 to n-1, so caching is on with probability 1/sampleRate: rate
                // 1 always enables it, and rate 4 enables it about one time in four, drawn again
                // on each parse.
                int r = new Random().nextInt(ret.sampleRate);
                if (r != 0) {
                    ret.enabled = false;
                } else {
                    ret.enabled = true;

                    JSONArray ja = jo.getJSONArray("cacheControlKey");
                    if (ja != null) {
                        ret.cacheControlKeys = new HashSet<>();
                        for (int i = 0; i < ja.size(); i++) {
                            // Lowercased so that getResponsePolicy, which also lowercases header
                            // names, matches them without regard to case.
                            ret.cacheControlKeys.add(ja.getString(i).toLowerCase());
                        }
                    }

                    JSONObject cacheAgeMap = jo.getJSONObject("cacheUriAgeMap");
                    if (cacheAgeMap != null) {
                        ret.cacheUriAgeMap = new HashMap<>();
                        Set<Map.Entry<String, Object>> entries = cacheAgeMap.entrySet();
                        for (Map.Entry<String, Object> en : entries) {
                            // A value that is not parsed as an Integer makes the cast throw, and
                            // the whole parse then returns null.
                            ret.cacheUriAgeMap.put(en.getKey(), (Integer) en.getValue());
                        }
                    }
                }
            }
            DYLog.info(TAG, "缓存配置开关是否打开:" + ret.enabled);
        } catch (Exception e) {
            // A null result tells updateConfig to keep the previous config.
            ret = null;
            DYLog.error(TAG, e.getMessage(), e);
        }
        return ret;
    }

    public CachePolicy getRequestPolicy(Request request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, patchRedirect, false, 3999, new Class[]{Request.class}, CachePolicy.class);
        if (proxyResult.isSupport) {
            return (CachePolicy) proxyResult.result;
        }
        // While caching is off this returns null even if policyCache still holds entries.
        if (!isCacheEnabled()) return null;
        String cacheKey = CacheUtil.getCacheKey(request, null);
        return getCachedPolicy(cacheKey);
    }

    @NonNull
    public synchronized ServerCacheConfig getServerCacheConfig() {
        return serverCacheConfig;
    }

    public CachePolicy getResponsePolicy(Response response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 4001, new Class[]{Response.class}, CachePolicy.class);
        if (proxyResult.isSupport) {
            return (CachePolicy) proxyResult.result;
        }
        if (response == null) return null;
        try {
            // The local copy supplies the custom keys and URI map for the rest of this call.
            ServerCacheConfig serverCacheConfig = getServerCacheConfig();
            if (!isCacheEnabled()) return null;
            Headers responseHeaders = response.headers();
            String cacheControlHeaderValue = responseHeaders.get("Cache-Control");
            // 1.1 Cache-Control 按 RFC 2616 14.9 协议
            if (!TextUtils.isEmpty(cacheControlHeaderValue)) {
                CacheControl cacheControl = CacheControl.parse(responseHeaders);
                if (cacheControl != null) {
                    int maxAgeSeconds = cacheControl.maxAgeSeconds();// 不需要考虑别的情况,直接就缓存
                    if (maxAgeSeconds > 0) {
                        if (MasterLog.isLogEnabled() && CacheConst.enabled)
                            MasterLog.d(TAG, "存在cacheControl缓存头," + cacheControl.toString() + "," + response.request().url().toString());

                        // Multiplying by 1000L in long avoids int overflow before the cap. For
                        // example, max-age=600 gives 600,000 ms, and max-age=172800 (two days) is
                        // capped to 86,400,000.
                        return new CachePolicy(2, null, (int) Math.min(maxAgeSeconds * 1000L, MAX_AGE_MILLIS));
                    }
                }
                return null;
            }

            // 1.2 存在自定义缓存控制头
            Set<String> cacheControlKeys = serverCacheConfig.cacheControlKeys;
            if (cacheControlKeys != null) {
                int headerCount = responseHeaders.size();
                for (int i = 0; i < headerCount; i++) {
                    String key = responseHeaders.name(i);
                    // The first header whose lowercased name is a configured key decides this
                    // step.
                    if (cacheControlKeys.contains(key.toLowerCase())) {
                        String value = responseHeaders.value(i);
                        // The fallback 0 covers a value that cannot be parsed, and the seconds > 0
                        // check below rejects it.
                        int seconds = HttpHeaders.parseSeconds(value, 0);// 不需要考虑别的情况,直接就缓存
                        if (seconds > 0) {
                            if (MasterLog.isLogEnabled() && CacheConst.enabled)
                                MasterLog.d(TAG, "存在自定义缓存头," + key + "," + seconds + "," + response.request().url().toString());
                            return new CachePolicy(2, null, (int) Math.min(seconds * 1000L, MAX_AGE_MILLIS));
                        }
                        // A matching header without a positive value ends the header scan, so
                        // later matching headers are ignored and the URI rules are tried next.
                        break;
                    }
                }
            }

            // 1.3 根据服务器配置的 uri 数据做缓存
            Map<String, Integer> cacheUriAgeConfig = serverCacheConfig.cacheUriAgeMap;
            String requestUrl = response.request().url().toString();
            if (cacheUriAgeConfig != null && !TextUtils.isEmpty(requestUrl)) {
                Set<Map.Entry<String, Integer>> configEntries = cacheUriAgeConfig.entrySet();
                for (Map.Entry<String, Integer> en : configEntries) {
                    // Plain substring test on the full URL, so a key "/api/list" matches
                    // ".../api/list?page=2". When several keys match, HashMap iteration order
                    // picks the winner.
                    if (requestUrl.contains(en.getKey())) {
                        if (MasterLog.isLogEnabled() && CacheConst.enabled)
                            MasterLog.d(TAG, "自定义接口缓存," + en.getKey() + "," + en.getValue() + "," + requestUrl);

                        return new CachePolicy(2, null, (int) Math.min(en.getValue() * 1000L, MAX_AGE_MILLIS));
                    }
                }
            }
        } catch (Exception e) {
            MasterLog.logThrowableWithTag(TAG, e);
        }
        // Reached when no rule yields a positive age, meaning the response gets no policy.
        return null;
    }

    private synchronized CachePolicy getCachedPolicy(String cacheKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheKey}, this, patchRedirect, false, 4000, new Class[]{String.class}, CachePolicy.class);
        if (proxyResult.isSupport) {
            return (CachePolicy) proxyResult.result;
        }
        // A null key returns null rather than reaching LruCache, which rejects null keys.
        if (cacheKey == null) {
            return null;
        }
        return policyCache.get(cacheKey);
    }

    public synchronized void putPolicy(String key, CachePolicy policy) {
        if (PatchProxy.proxy(new Object[]{key, policy}, this, patchRedirect, false, 4002, new Class[]{String.class, CachePolicy.class}, Void.TYPE).isSupport) {
            return;
        }

        // Nulls are ignored because LruCache does not accept null keys or values.
        if (key == null || policy == null)
            return;
        try {
            // 避免 maxAge 值太高,最大只能缓存一天
            if (policy.getExpireTime() > MAX_AGE_MILLIS) {
                policy.setExpireTime(MAX_AGE_MILLIS);
            }
            // Past 100 entries, the least recently used policy is evicted.
            policyCache.put(key, policy);
        } catch (Exception e) {
            MasterLog.logThrowableWithTag(TAG, e);
        }
    }

    public void removePolicy(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 4003, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }

        if (key == null)
            return;
        try {
            policyCache.remove(key);
        } catch (Exception e) {
            MasterLog.logThrowableWithTag(TAG, e);
        }

    }

    /**
     * Parsing runs outside the lock and only the swap is synchronized, so a null parse result
     * leaves the current config in place.
     */
    public void updateConfig(String configJson) {
        if (PatchProxy.proxy(new Object[]{configJson}, this, patchRedirect, false, 3997, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }

        ServerCacheConfig sc = parseConfig(configJson);
        synchronized (this) {
            if (sc != null)
                this.serverCacheConfig = sc;
        }
    }
}
