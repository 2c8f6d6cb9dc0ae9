/*
 * Keeps objects by string key in one shared instance, created the first time getInstance reaches
 * LazyHolder. Static put and get forward to that instance's store and lookup on its HashMap. put,
 * store, get, lookup and getInstance first ask PatchProxy and return early, or return its result,
 * when isSupport is set.
 */
package com.evmeto.init.api.configp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.HashMap;

public class ConfigPCacheManager {
    public static PatchRedirect patchRedirect;
    public HashMap<String, Object> cache = new HashMap<>();

    private ConfigPCacheManager() {
    }

    /**
     * Null objects and empty keys are dropped, and putting an existing key replaces the earlier
     * object.
     */
    public static void put(String key, Object object) {
        if (PatchProxy.proxy(new Object[]{key, object}, null, patchRedirect, true, 10337, new Class[]{String.class, Object.class}, Void.TYPE).isSupport || object == null || TextUtils.isEmpty(key)) {
            return;
        }
        getInstance().store(key, object);
    }

    private void store(String key, Object object) {
        if (PatchProxy.proxy(new Object[]{key, object}, this, patchRedirect, false, 10339, new Class[]{String.class, Object.class},
                Void.TYPE).isSupport) {
            return;
        }
        this.cache.put(key, object);
    }

    /**
     * The caller's target type decides T and the cast is unchecked, so a mismatch surfaces as a
     * ClassCastException where the result is used. An unknown key gives null.
     */
    @Nullable
    public static <T> T get(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, patchRedirect, true, 10338,
                new Class[]{String.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        return getInstance().lookup(key);
    }

    private <T> T lookup(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 10340,
                new Class[]{String.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        return (T) this.cache.get(key);
    }

    public static ConfigPCacheManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10336, new Class[0],
                ConfigPCacheManager.class);
        if (result.isSupport) {
            return (ConfigPCacheManager) result.result;
        }
        return LazyHolder.getInstance();
    }

    /**
     * The JVM initializes INSTANCE once, on first use of this class, so creating it needs no
     * locking.
     */
    public static class LazyHolder {
        public static PatchRedirect patchRedirect;
        public static final ConfigPCacheManager INSTANCE = new ConfigPCacheManager();

        public static ConfigPCacheManager getInstance() {
            return INSTANCE;
        }
    }
}
