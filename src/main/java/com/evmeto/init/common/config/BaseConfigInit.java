/*
 * Base for one typed configuration entry that is loaded from a local store or the network, kept in
 * memory as data and handed to waiting ConfigCallback listeners. Builder-style setters fill the
 * key, the config store and the flags first. Then loadFromLocal or updateData pass parsed values
 * to the subclass through onDataLoaded and onDataCached, and notifyCallbacks drains the queued
 * listeners. The initialized, loading and retryCount state decides whether getData and addCallback
 * queue a listener, fail it at once or trigger requestData.
 */
package com.evmeto.init.common.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.init.common.IConfig;
import com.evmeto.init.common.InitLogger;
import com.evmeto.init.common.utils.DataTransformUtil;
import com.evmeto.init.common.utils.TextUtil;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseConfigInit<T> implements IConfigInitTypeCheck {
    public static PatchRedirect patchRedirect;
    public String version;
    /**
     * Becomes true on the first notifyCallbacks call; until then callers are queued rather than
     * failed or retried.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);
    public boolean requested, persistEnabled, useLocalCache, packageConfig;
    public int retryCount;
    public T data;
    public List<ConfigCallback<T>> callbacks;
    /**
     * A retry is allowed only while retryCount is below this; with the default 1 and retryCount 1,
     * no further requestData is started.
     */
    public int maxRetryCount = 1;
    public int processStage;
    public String key;
    public IConfig config;
    public AtomicBoolean loading = new AtomicBoolean(false);


    /**
     * Boolean.valueOf gives true only for "true" in any case, so null, "yes" or "1" all turn
     * persistence off.
     */
    public BaseConfigInit setPersistEnabled(String persistEnabled) {
        this.persistEnabled = Boolean.valueOf(persistEnabled);
        return this;
    }

    public abstract void onStart();

    /**
     * Never waits: it returns null whenever data is absent, and when initialized, not loading and
     * with retries left it also starts requestData(null), so a later call may see the value.
     */
    public final T getData() {
        if (data != null) {
            return data;
        } else {
            if (!initialized.get()) {
                return null;
            } else {
                if (loading.get()) {
                    return null;
                }
                if (retryCount >= maxRetryCount) {
                    return null;
                }
                requestData(null);
                return null;
            }
        }
    }

    /**
     * The listener is answered at once when data exists, queued before initialization or while
     * loading, failed immediately once retries are used up, and otherwise queued while
     * requestData(null) starts.
     */
    public final void addCallback(ConfigCallback<T> callback) {
        if (data != null) {
            callback.onSuccess(data);
            return;
        }
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        if (!initialized.get()) {
            callbacks.add(callback);
        } else {
            if (loading.get()) {
                callbacks.add(callback);
            } else {
                if (retryCount >= maxRetryCount) {
                    callback.onFailure();
                } else {
                    callbacks.add(callback);
                    requestData(null);
                }
            }
        }
    }


    public abstract void onDataLoaded(T data);

    public void onDataCached(T data, String json) {
    }

    /**
     * When data, key or config is missing nothing is stored and the callback is never invoked.
     */
    public void save(String data, SaveDataCallback callback) {
        this.saveToConfig(data, callback);
    }

    private void saveToConfig(String data, SaveDataCallback callback) {
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(this.key)) {
            if (this.config == null) {
                return;
            }

            this.config.saveDataWithCallback(this.key, data, callback);
        }
    }

    private void writeCache(String data) {
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(this.key)) {
            if (this.config == null) {
                return;
            }

            this.config.saveValue(this.key, data);
        }
    }

    public void resetRetry() {
        this.retryCount = 0;
    }

    /**
     * Reads through getConfigValue, while getLocalData uses getCachedData; both return null
     * without a key or store.
     */
    public String getCachedString() {
        return this.config != null && !TextUtils.isEmpty(this.key) ? this.config.getConfigValue(this.key) : null;
    }

    public String getLocalData() {
        return !TextUtils.isEmpty(this.key) && this.config != null ? this.config.getCachedData(this.key) : null;
    }

    /**
     * The resolved T is passed so the store can parse the content; a missing key or store is
     * reported as onError("params error").
     */
    public void loadCache(LoadCacheCallback<T> callback) {
        if (!TextUtils.isEmpty(this.key) && this.config != null) {
            this.config.loadCache(this.key, callback, this.getDataType());
        } else {
            callback.onError("params error");
        }

    }

    public NetConfig getNetConfig() {
        return this.config == null ? null : this.config.getNetConfig();
    }

    // Resolves T from the concrete subclass declaration.
    public Type getDataType() {
        // Needs the runtime class to extend a parameterized BaseConfigInit directly; a further
        // subclass that is not itself parameterized fails the cast.
        return ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void requestData(String version);

    /**
     * With neither useLocalCache nor needCache, listeners are released without reading and true is
     * returned. An empty or unparsable stored string returns false and leaves the listeners
     * queued.
     */
    public final boolean loadFromLocal(boolean needCache) {
        if (!this.useLocalCache && !needCache) {
            this.notifyCallbacks(true);
            return true;
        } else {
            String cachedData = null;
            long start = System.currentTimeMillis();
            cachedData = this.getLocalData();
            if (TextUtils.isEmpty(cachedData)) {
                return false;
            } else {
                InitLogger.info("getLocalData for key :" + this.key + ",length = " + cachedData.length() + ", cost time:" + (System.currentTimeMillis() - start));
                T parsed = DataTransformUtil.parseJson(cachedData, this.getDataType());
                if (parsed == null) {
                    return false;
                } else {
                    // The read was forced by needCache with local cache off, so the value goes to
                    // onDataCached instead of onDataLoaded.
                    if (!this.useLocalCache) {
                        InitLogger.debug("app version update, config " + this.getClass().getName() + " force cacheDataToLocal");
                        this.onDataCached(parsed, cachedData);
                    } else {
                        this.onDataLoaded(parsed);
                    }

                    // Listeners get onSuccess only if data is set by now; otherwise each gets
                    // onFailure.
                    this.notifyCallbacks(true);
                    return true;
                }
            }
        }
    }

    /**
     * Returns false only when both arguments are null; with data null but cachedData present,
     * onDataLoaded still receives null.
     */
    public final boolean updateData(String version, T data, String cachedData) {
        if (data == null && cachedData == null) {
            return false;
        } else {
            this.onDataLoaded(data);
            // Needs persistEnabled and a non-empty version; fastjson serializes data only when no
            // raw string was given, and the content is written before the version.
            if (this.persistEnabled && !TextUtil.isEmptyString(version)) {
                if (cachedData == null) {
                    cachedData = JSON.toJSONString(data);
                }

                this.writeCache(cachedData);
                this.onDataCached(data,cachedData);
                this.saveVersion(version);
            }

            return true;
        }
    }


    /**
     * Marks the entry initialized even with no listeners, so later getData and addCallback request
     * or fail instead of queueing.
     */
    public void notifyCallbacks(boolean hasCache) {
        this.initialized.set(true);
        if (this.callbacks != null && !this.callbacks.isEmpty()) {
            if (this.data != null) {
                for (ConfigCallback<T> callback : this.callbacks) {
                    callback.onSuccess(this.data);
                }
            } else {
                for (ConfigCallback<T> callback : this.callbacks) {
                    callback.onFailure();
                }
            }

            this.callbacks.clear();
        }

    }

    /**
     * Keeps the parsed value as the current data.
     */
    public void setValue(T value) {
        data = value;
    }

    public void saveVersion(String version) {
        if (!TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(version) && this.config != null) {
            this.config.putValue(this.key, version);
        }

    }

    public BaseConfigInit setUseLocalCache(String useLocalCache) {
        this.useLocalCache = Boolean.valueOf(useLocalCache);
        return this;
    }

    /**
     * Removes the stored value under key, with config required to be set, then releases listeners,
     * failing them unless data is already set.
     */
    public void requestLoad() {
        this.requested = true;
        this.config.removeValue(this.key);
        this.notifyCallbacks(false);
    }

    public BaseConfigInit setVersion(String version) {
        this.version = version;
        return this;
    }

    public BaseConfigInit setConfig(IConfig config) {
        this.config = config;
        return this;
    }

    public BaseConfigInit setKey(String key) {
        this.key = key;
        return this;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public BaseConfigInit setPackageConfig(String packageConfig) {
        this.packageConfig = Boolean.valueOf(packageConfig);
        return this;
    }

    public BaseConfigInit setProcessStage(int processStage) {
        this.processStage = processStage;
        return this;
    }
}
