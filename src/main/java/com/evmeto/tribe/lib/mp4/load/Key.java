/*
 * Turns a URL into a disk cache key by MD5-hashing it. Up to 1000 URL-to-key pairs are kept in an
 * LRU map, so repeated lookups skip the hash.
 */
package com.evmeto.tribe.lib.mp4.load;

import android.util.LruCache;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYMD5Utils;

public class Key {
    public static PatchRedirect patchRedirect;

    /**
     * Accessed only inside blocks synchronized on the map itself; past 1000 entries the least
     * recently used one is evicted.
     */
    public static final LruCache<String, String> cache = new LruCache<>(1000);

    public Key() {
    }

    public static String computeMd5(String url){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 147, new Class[]{String.class}, String.class);
        if(proxyResult.isSupport){
            return (String) proxyResult.result;
        }
        return DYMD5Utils.md5(url);
    }

    public static String keyFor(String url){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 146, new Class[]{String.class}, String.class);
        if(proxyResult.isSupport){
            return (String) proxyResult.result;
        }
        String result;
        synchronized (cache) {
            result = cache.get(url);
        }

        // The hash runs outside the lock, so two threads may compute the same key at once; both
        // store an identical value.
        if (result == null) {
            result = computeMd5(url);
        }

        // The put also runs on a hit, which refreshes the entry's recency.
        synchronized (cache) {
            cache.put(url, result);
            return result;
        }
    }
}
