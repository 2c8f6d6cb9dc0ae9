/*
 * Walks a list of config init objects and decides, for each, whether it is stopped, needs a fresh
 * load or can be served from its local cache, using ConfigInfo entries keyed by config key.
 * processAll drives the loop: it calls onBeforeProcess, then passes a stopped item to onStart and
 * requestLoad, hands an outdated item to onProcess with the entry's version, or tries
 * loadFromLocal and falls back to onProcess. Subclasses supply onBeforeProcess and onProcess and
 * may override onFinish. Both fields are read by every check, and either may be null.
 */
package com.evmeto.init.api.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.init.common.config.BaseConfigInit;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.DYNumberUtils;

import java.util.List;
import java.util.Map;

public abstract class BaseConfigProcessor {
    public static PatchRedirect patchRedirect;
    public List<BaseConfigInit> initList;
    public Map<String, ConfigInfo> configMap;

    public BaseConfigProcessor(List<BaseConfigInit> configInits, Map<String, ConfigInfo> configInfoMap) {
        initList = configInits;
        configMap = configInfoMap;
    }

    /**
     * Returns null when the map is null or has no entry for the key.
     */
    public String getId(String key) {
        return (configMap == null || !configMap.containsKey(key)) ? null : configMap.get(key).id;
    }

    /**
     * onStart runs before requestLoad.
     */
    private void prepareAndStart(@NonNull BaseConfigInit baseConfigInit) {
        baseConfigInit.onStart();
        baseConfigInit.requestLoad();
    }

    @Nullable
    private String resolveVersion(@NonNull BaseConfigInit baseConfigInit) {
        // Null for non-persistent items, an empty key, a missing map or a key without an entry;
        // otherwise the entry's version, which may itself be null.
        if (!baseConfigInit.persistEnabled || TextUtils.isEmpty(baseConfigInit.key) || configMap == null) {
            return null;
        }
        ConfigInfo configInfo = configMap.get(baseConfigInit.key);
        if (configInfo != null) {
            return configInfo.version;
        } else
            return null;
    }

    /**
     * Non-persistent items and a null map never count as stopped, so without config info every
     * item goes on to needsUpdate.
     */
    private boolean isStopped(@NonNull BaseConfigInit baseConfigInit) {
        if (!baseConfigInit.persistEnabled) {
            return false;
        }
        if (configMap == null) {
            return false;
        }
        ConfigInfo configInfo = configMap.get(baseConfigInit.key);
        if (configInfo == null) {
            return true;
        } else
            return TextUtils.equals(configInfo.status, "2");
    }

    /**
     * The stopped check runs first, so a stopped item is never updated or applied locally. isVersionChanged is
     * passed on to loadFromLocal. onFinish runs once after the loop, and not at all for a null or
     * empty list.
     */
    public void processAll(boolean isVersionChanged) {
        if (initList != null && !initList.isEmpty()) {
            for (BaseConfigInit baseConfigInit : initList) {
                onBeforeProcess(baseConfigInit);
                //根据中止配置结合最新的活动获取列表，判断是否需要中止服务
                //1- 最新配置没有的，默认为中止状态
                //2- 配置key有的，但是活动状态为中止的，则为中止状态
                if (isStopped(baseConfigInit)) {
                    prepareAndStart(baseConfigInit);

                } //需要更新
                else if (needsUpdate(baseConfigInit)) {
                    onProcess(baseConfigInit, resolveVersion(baseConfigInit));
                } else {
                    // loadFromLocal receives isVersionChanged; when it returns false, the item
                    // goes to onProcess with getCachedString() passed as the version.
                    if (!tryApply(baseConfigInit, isVersionChanged)) {
                        onProcess(baseConfigInit, baseConfigInit.getCachedString());
                    }
                }
            }
            onFinish();
        }
    }

    /**
     * Called once after the loop; empty by default.
     */
    public void onFinish() {
    }

    public abstract void onBeforeProcess(BaseConfigInit baseConfigInit);

    public abstract void onProcess(BaseConfigInit baseConfigInit, @Nullable String version);

    /**
     * Example: an entry version "5" against a cached "3" parses to 5 > 3, so the item updates,
     * while equal numbers do not. A persistent item with a non-null map but no entry returns false
     * here, though processAll never reaches this for it because isStopped has already returned
     * true.
     */
    private boolean needsUpdate(@NonNull BaseConfigInit baseConfigInit) {
        if (!baseConfigInit.persistEnabled) {  //业务方不需要持久化
            return true;
        }
        if (configMap == null) {
            return TextUtils.isEmpty(baseConfigInit.getCachedString()); //若无本地保存的配置，则需要更新
        }
        ConfigInfo configInfo = configMap.get(baseConfigInit.key);
        if (configInfo != null) {
            return DYNumberUtils.parseNumber(configInfo.version) > DYNumberUtils.parseNumber(baseConfigInit.getCachedString());
        }
        return false;
    }


    /**
     * Returns loadFromLocal's result; the isVersionChanged flag arrives here as needCache.
     */
    private boolean tryApply(@NonNull BaseConfigInit baseConfigInit, boolean needCache) {
        return baseConfigInit.loadFromLocal(needCache);
    }
}
