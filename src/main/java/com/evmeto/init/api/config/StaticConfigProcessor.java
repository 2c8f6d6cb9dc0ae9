/*
 * Collects static package configs during processing and afterwards fetches their data from the
 * server in batches. In debug builds onBeforeProcess rejects items without persistence enabled,
 * and onProcess records each item by key. onFinish builds the request list: when configMap is set
 * it requests by id in comma-joined batches of up to 50 sorted by hex, and otherwise by key in
 * batches of up to 20. handleConfigData matches responses back by key and removes each handled
 * entry, while a failed request notifies the configs passed to it with true.
 */
package com.evmeto.init.api.config;

import android.text.TextUtils;

import com.evmeto.init.api.bean.ConfigData;
import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.init.api.net.MInitApiHelper;
import com.evmeto.init.api.utils.KeySortUtil;
import com.evmeto.init.common.config.BaseConfigInit;
import com.evmeto.init.common.config.NetConfig;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 在配置项执行完毕之后，进行发起请求操作
 */
public class StaticConfigProcessor extends BaseConfigProcessor {
    public static final String TAG = "StaticConfigProcessor";
    /**
     * Pending configs by key: filled in onProcess and emptied in handleConfigData, so an entry
     * still here has not appeared in any response.
     */
    public Map<String, BaseStaticConfigInit> staticConfigsByKey;
    public NetConfig netConfig;
    /**
     * Ids per request on the id path; MAX_KEYS_PER_SMALL_BATCH is the limit per request on the key
     * path.
     */
    public static final int MAX_KEYS_PER_BATCH = 50;
    public static final int MAX_KEYS_PER_SMALL_BATCH = 20;

    public StaticConfigProcessor(List<BaseConfigInit> allConfigs, Map<String, ConfigInfo> configInfoMap, NetConfig netConfig) {
        super(allConfigs, configInfoMap);
        this.netConfig = netConfig;
        staticConfigsByKey = new HashMap<>();
    }

    @Override
    public void onBeforeProcess(BaseConfigInit config) {
        // Release builds skip this check and let such items through.
        if (!(config.persistEnabled) && DYEnvConfig.isDebug) {
            throw new RuntimeException(config.getClass().getName() + "为静态打包配置，必须配置支持版本控制");
        }

    }

    @Override
    public void onProcess(BaseConfigInit config, String version) {
        if (config instanceof BaseStaticConfigInit) {
            staticConfigsByKey.put(config.key, (BaseStaticConfigInit) config);
        } else
            throw new RuntimeException(config.getClass().getName() + "注册到静态配置Processer的配置项必须继承自" + "BaseStaticConfigInit");

    }

    @Override
    public void onFinish() {
        super.onFinish();
        // When nothing was recorded, no request is made and no callback is notified here.
        if (staticConfigsByKey == null || staticConfigsByKey.isEmpty()) {
            if (DYEnvConfig.isDebug) {
                MasterLog.d(TAG, "无需要更新的静态打包配置");
            }
            return;
        }
        List<String> requestKeys = new ArrayList<>();
        if (configMap == null) {
            //无法获取服务端配置时，直接按key分批请求
            for (String key : staticConfigsByKey.keySet()) {
                requestKeys.add(key);
            }
            // Every recorded config is passed along, so a failed batch also notifies configs whose
            // keys were sent in other batches.
            requestInSmallBatches(requestKeys, staticConfigsByKey.values());
        } else {
            for (String key : staticConfigsByKey.keySet()) {
                String id = getId(key);
                if (!TextUtils.isEmpty(id)) {
                    requestKeys.add(id);
                } else {
                    // A key with no id is notified with false and is never requested, but it stays
                    // in staticConfigsByKey.
                    staticConfigsByKey.get(key).notifyCallbacks(false);
                }
            }
            // values() is a live view of the map, so configs already removed by earlier responses
            // drop out of later failure notifications.
            requestInBatches(requestKeys, staticConfigsByKey.values());
        }
    }

    private void requestInBatches(List<String> requestKeys, Collection<BaseStaticConfigInit> configs) {
        if (requestKeys == null || requestKeys.isEmpty()) {
            return;
        }
        // Sorting before splitting makes batch contents follow the hex order rather than HashMap
        // iteration order.
        KeySortUtil.sortByHex(requestKeys);
        int size = requestKeys.size() / MAX_KEYS_PER_BATCH;
        int remain = requestKeys.size() % MAX_KEYS_PER_BATCH;
        // Ceiling division: 120 ids give size 2, remain 20 and repeat 3, so the batches cover
        // indices 0-49, 50-99 and 100-119.
        int repeat = remain != 0 ? size + 1 : size;
        for (int i = 0; i < repeat; i++) {
            int limit = Math.min((i + 1) * MAX_KEYS_PER_BATCH, requestKeys.size());
            StringBuilder keys = new StringBuilder();
            for (int j = i * MAX_KEYS_PER_BATCH; j < limit; j++) {
                keys.append(requestKeys.get(j));
                // Commas go only between items, giving "a,b,c" with no trailing comma.
                if (j != limit - 1) {
                    keys.append(",");
                }
            }
            requestStaticConfigs(keys.toString(), configs);
        }
    }

    private void requestInSmallBatches(List<String> requestKeys, Collection<BaseStaticConfigInit> configs) {
        if (requestKeys == null || requestKeys.isEmpty()) {
            return;
        }
        // Same splitting with 20 per request and no sorting: 45 keys give batches of 20, 20 and 5.
        int size = requestKeys.size() / MAX_KEYS_PER_SMALL_BATCH;
        int remain = requestKeys.size() % MAX_KEYS_PER_SMALL_BATCH;
        int repeat = remain != 0 ? size + 1 : size;
        for (int i = 0; i < repeat; i++) {
            int limit = Math.min((i + 1) * MAX_KEYS_PER_SMALL_BATCH, requestKeys.size());
            StringBuilder keys = new StringBuilder();
            for (int j = i * MAX_KEYS_PER_SMALL_BATCH; j < limit; j++) {
                keys.append(requestKeys.get(j));
                if (j != limit - 1) {
                    keys.append(",");
                }
            }
            requestStaticConfigsAlt(keys.toString(), configs);
        }
    }


    /**
     * Key-based request; its success and failure handling match requestStaticConfigs.
     */
    private void requestStaticConfigsAlt(final String requestKeys, final Collection<BaseStaticConfigInit> configs) {
        MInitApiHelper.create2(netConfig)
                .getStaticConfigsByKeys(netConfig.netParams.getConfigDataHost(), requestKeys, netConfig.netParams.getClientType(), String.valueOf(DYAppUtils.getVersionCode()))
                .subscribe(new Action1<List<ConfigData>>() {
                    @Override
                    public void call(List<ConfigData> configDataList) {
                        handleConfigData(configDataList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Notifies with true every config still in the passed view, including ones
                        // whose keys were in other batches that may yet succeed.
                        for (BaseConfigInit config : configs) {
                            config.notifyCallbacks(true);
                        }
                    }
                });
    }

    private void requestStaticConfigs(final String requestKeys, final Collection<BaseStaticConfigInit> configs) {
        MInitApiHelper.create2(netConfig)
                .getStaticConfigsByIds(netConfig.netParams.getConfigDataHost(), requestKeys, netConfig.netParams.getClientType(), String.valueOf(DYAppUtils.getVersionCode()))
                .subscribe(new Action1<List<ConfigData>>() {
                    @Override
                    public void call(List<ConfigData> configDataList) {

                        handleConfigData(configDataList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        for (BaseConfigInit config : configs) {
                            config.notifyCallbacks(true);
                        }
                    }
                });
    }

    private void handleConfigData(List<ConfigData> configDataList) {

        // A null or empty response leaves every config pending without notifying it.
        if (configDataList == null || configDataList.isEmpty()) {
            return;
        }
        for (ConfigData configData : configDataList) {
            BaseStaticConfigInit config = staticConfigsByKey.get(configData.key);
            // Keys not recorded, or already handled by an earlier response, are ignored.
            if (config == null) {
                continue;
            }
            // Any status other than "1" calls onStart and then requestLoad instead of applying
            // data. With status "1", data is applied and callbacks are notified only when
            // DYNumberUtils.parseNumber(version) is above 0.
            if (!TextUtils.equals(configData.status, "1")) {
                config.onStart();
                config.requestLoad();
            } else {
                if (DYNumberUtils.parseNumber(configData.version) > 0) {
                    // parseValue turns the raw string into the item's data, the raw value is
                    // passed as well, and the flag returned by updateData is what the callbacks
                    // receive.
                    boolean updated = config.updateData(configData.version, config.parseValue(configData.value), configData.value);
                    config.notifyCallbacks(updated);
                }
            }
            // The entry is removed whichever branch ran, so a later batch's failure handler no
            // longer notifies it.
            staticConfigsByKey.remove(configData.key);
        }
    }



}
