/*
 * Bundles the settings of one data request: callback, loader, threading, reuse and merge rules,
 * and the reload interval. It also derives the key under which RequestManager2 groups requests
 * into a shared RequestQueue. Requests whose subclass prefix and result class name match get the
 * same key. Their callbacks are therefore served by one loader run.
 */
package com.mobile.auth.fetch;

import android.text.TextUtils;

import com.mobile.auth.strategy.MergeStrategy;
import com.mobile.auth.strategy.ReuseMode;
import com.mobile.auth.strategy.ThreadStrategy;

public abstract class FetchRequest<T extends Expirable> {

    public PendingCallback<T> callback       = null;
    public Loader<T>          loader         = null;
    public ThreadStrategy     threadStrategy = null;
    public ReuseMode          reuseMode      = null;
    public MergeStrategy      mergeStrategy  = null;
    /**
     * 500 ms is both the default and the floor the constructor applies, though setIntervalMillis
     * can later store any value.
     */
    public long               intervalMillis = 500;
    public String             dataClassName  = null;
    public String             cacheKey       = null;

    public FetchRequest(PendingCallback<T> callback, Loader<T> loader, ThreadStrategy threadStrategy, ReuseMode reuseMode, MergeStrategy mergeStrategy, long intervalMillis, Class<T> resultType) {
        this.callback = callback;
        this.loader = loader;
        this.threadStrategy = threadStrategy;
        this.reuseMode = reuseMode;
        this.mergeStrategy = mergeStrategy;
        // Only values above 500 replace the default, e.g. 200 stays 500 while 800 becomes 800.
        if (intervalMillis > 500) {
            this.intervalMillis = intervalMillis;
        }
        // The class name, not the Class object, goes into the key, so the key stays a plain
        // string.
        this.dataClassName = resultType.getName();
    }

    public abstract String getKeyPrefix();

    public void setIntervalMillis(long millis) {
        this.intervalMillis = millis;
    }

    public PendingCallback<T> getCallback() {
        return this.callback;
    }

    public Loader<T> getLoader() {
        return this.loader;
    }

    public ThreadStrategy getThreadStrategy() {
        return this.threadStrategy;
    }

    public ReuseMode getReuseMode() {
        return this.reuseMode;
    }

    public MergeStrategy getMergeStrategy() {
        return this.mergeStrategy;
    }

    public long getIntervalMillis() {
        return this.intervalMillis;
    }

    public String getCacheKey() {
        // The key is computed on the first call and cached; it is recomputed only if the field is
        // empty, for example MD5 of prefix "user" plus the result class name.
        if (TextUtils.isEmpty(this.cacheKey)) {
            this.cacheKey = Md5Digest.getInstance().hash(this.getKeyPrefix() + this.dataClassName);
        }
        return cacheKey;
    }
}
