/*
 * Contract for the config store used by init code. It reads config values or cached data by key
 * and puts, saves and removes values. It loads a cached value decoded to a given Type through
 * LoadCacheCallback, saves with a SaveDataCallback and exposes a NetConfig.
 */
package com.evmeto.init.common;

import com.evmeto.init.common.config.LoadCacheCallback;
import com.evmeto.init.common.config.NetConfig;
import com.evmeto.init.common.config.SaveDataCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.lang.reflect.Type;

public interface IConfig {
    String getConfigValue(String key);

    String getCachedData(String key);

    NetConfig getNetConfig();

    <T> void loadCache(String key, LoadCacheCallback<T> loadCacheCallback, Type type);

    void putValue(String key, String value);

    void removeValue(String key);

    void saveDataWithCallback(String key, String value, SaveDataCallback loadCacheCallback);

    void saveValue(String key, String value);

    PatchRedirect patchRedirect = null;
}
