package com.evmeto.sdk.net.cache;

/**
 * A parsed response together with whether it came from the local cache (true) or the network.
 * Declare a service method as Observable&lt;CacheResult&lt;T&gt;&gt; to receive it.
 */
public class CacheResult<T> {

    public boolean isCache;
    public T data;

    public CacheResult(boolean isCache, T data) {
        this.isCache = isCache;
        this.data = data;
    }

    public boolean isCache() {
        return isCache;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CacheResult{isCache=" + isCache + ", data=" + data + "}";
    }
}
