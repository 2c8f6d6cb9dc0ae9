package com.dranorex.storage;

import com.dranorex.storage.mmkv.DYStorageCache;

/**
 * Entry point of a storage: a DYStorageCache configured by the handler. put stores an entry under
 * its own key.
 */
public class DYStorage {
    public final DYStorageCache cache;

    public DYStorage(DYStorageHandlerProtocol handler) {
        cache = new DYStorageCache(handler);
    }

    public void get(String key, Cache.OnGetCompletionListener listener) {
        cache.get(key, listener);
    }

    public void put(DYStorageDataProtocol data, Cache.OnPutCompletionListener listener) {
        cache.put(data.getKey(), data, listener);
    }

    public boolean contains(String key) {
        return cache.contains(key);
    }

    public void remove(String key) {
        cache.remove(key);
    }

    public void clear() {
        cache.clear();
    }

    public int size() {
        return cache.size();
    }
}
