/*
 * Gathers the built-in config items, sorts them by type and stage, and drives their loading from
 * the server's config list. The constructor fills allConfigs and classifies it once. loadStage(0)
 * fetches the remote list into configInfos and then runs processConfigs. processConfigs passes the
 * static configs and the stage-0 dynamic configs to their processors, along with whether the app
 * version code changed since the last run. Later stages reuse configInfos for their per-phase
 * dynamic configs, and through IConfig the same object gives config items access to the shared
 * ConfigCache.
 */
package com.evmeto.init.api.config;

import com.dalroro.tribe.group.material.GroupMaterialInitConfig;
import com.dranorex.appinit.ABTestConfigInit;
import com.evmeto.config.ShareInitConfig;
import com.evmeto.init.api.Logger;
import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.init.api.cache.ConfigCache;
import com.evmeto.init.api.net.MInitApiHelper;
import com.evmeto.init.common.IConfig;
import com.evmeto.init.common.InitLogger;
import com.evmeto.init.common.config.BaseConfigInit;
import com.evmeto.init.common.config.LoadCacheCallback;
import com.evmeto.init.common.config.NetConfig;
import com.evmeto.init.common.config.SaveDataCallback;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import tv.douyu.lib.ui.webview.DomainWhiteListConfig;
import tv.douyu.lib.ui.webview.WebUtils;

/**
 * 配置注入的入口，持有配置的list，并且发起请求远端配置的请求，回调方式执行
 * 所有配置文件的持有者，分发配置项，使之保存
 */
public class ConfigInitTask implements IConfig {

    /**
     * DYKV key under which the version code of the last processed run is saved; comparing it with
     * the current version code is what sets isVersionChanged.
     */
    public static final String CURRENT_APP_VERSION_KEY = "config_init_currnt_app_version";
    /**
     * Filled by addDefaultConfigs and split only once, in the constructor, so items added to this
     * list afterwards never reach any processor.
     */
    public List<BaseConfigInit> allConfigs = new ArrayList<>();

    public List<BaseConfigInit> dynamicConfigs = new ArrayList<>();
    public List<BaseConfigInit> staticConfigs = new ArrayList<>();

    /**
     * Keyed by processStage and holding only non-package configs with a non-zero stage, so key 0
     * never appears and loadStage(0) never reads it.
     */
    public HashMap<Integer, List<BaseConfigInit>> configsByPhase = new HashMap<>();

    public NetConfig netConfig;
    /**
     * 配置列表，key为唯一标识
     */
    public Map<String, ConfigInfo> configInfos;

    public ConfigCache cache;

    public ConfigInitTask(NetConfig netConfig) {
        this.netConfig = netConfig;
        // Replaces the shared static logger used by the common init code each time a task is
        // constructed.
        InitLogger.logger = new Logger();
        // Configs must be added before classifyConfigs runs, because classification reads
        // allConfigs only here; any exception thrown while classifying aborts construction.
        addDefaultConfigs();
        cache = new ConfigCache();
        classifyConfigs();
    }

    private void classifyConfigs() {
        if (allConfigs == null || allConfigs.isEmpty()) {
            return;
        }
        for (BaseConfigInit config : allConfigs) {
            // Package configs go to staticConfigs whatever their processStage. For example, a
            // non-package BaseNoVerConfigInit with stage 2 goes to configsByPhase[2], while one
            // with stage 0 goes to dynamicConfigs; an item of the wrong base type throws.
            if (config.packageConfig) {
                //如果是静态打包配置
                if (config instanceof BaseStaticConfigInit) {
                    staticConfigs.add(config);
                } else {
                    throw new RuntimeException("静态打包配置" + config.getClass().getCanonicalName() + "必须继承自BaseStaticConfigInit");
                }
            } else {
                if (config instanceof BaseDynamicsConfigInit) {
                    if (config.processStage == 0) {
                        dynamicConfigs.add(config);
                    } else {
                        if (config instanceof BaseNoVerConfigInit) {
                            addPhaseConfig(config);
                        } else {
                            throw new RuntimeException("不等待主页面的配置项" + config.getClass().getCanonicalName() + "必须继承自BaseNoVerConfigInit");
                        }
                    }
                } else {
                    throw new RuntimeException("动态配置" + config.getClass().getCanonicalName() + "必须继承自BaseDynamicsConfigInit");

                }
            }


        }

    }

    /**
     * 启动时调用，启动配置项的执行
     */
    public void loadStage(int stage) {
        if (stage == 0) {
            // Asynchronous: this returns before the list arrives, and the processors run from the
            // subscription callbacks.
            loadRemoteConfigs();
        } else {
            // configInfos is whatever the stage-0 request left: null if no response has arrived
            // yet or the first request failed, and the processor receives it as is. Passing false
            // means phase configs are never treated as a version change.
            List<BaseConfigInit> configInits = configsByPhase.get(stage);
            if (configInits != null && !configInits.isEmpty()) {
                DynamicConfigProcessor processor = new DynamicConfigProcessor(configInits, configInfos);
                processor.processAll(false);
            }
        }

    }

    /**
     * 压缩缓存
     */
    public void clearCache(int stage) {
        cache.setMaxLength(stage);
    }

    private void processConfigs() {
        boolean isVersionChanged = false;
        // A version code that differs from the stored one, higher or lower, marks the run as a
        // version change for every static and dynamic config.
        if (DYAppUtils.getVersionCode() != DYKV.getDefault().getInt(CURRENT_APP_VERSION_KEY)) {
            isVersionChanged = true;
        }
        // Static configs are handed over before dynamic ones, and both get the same configInfos
        // map, which is null if no remote list was ever received.
        if (!staticConfigs.isEmpty()) {
            StaticConfigProcessor processor = new StaticConfigProcessor(staticConfigs, configInfos, netConfig);
            processor.processAll(isVersionChanged);
        }

        if (!dynamicConfigs.isEmpty()) {
            DynamicConfigProcessor processor = new DynamicConfigProcessor(dynamicConfigs, configInfos);
            processor.processAll(isVersionChanged);
        }
        // The new version code is stored only after both processAll calls return, so if either
        // throws, the next launch still sees a version change.
        if (isVersionChanged) {
            DYKV.getDefault().putInt(CURRENT_APP_VERSION_KEY, DYAppUtils.getVersionCode());
        }

    }

    private void addPhaseConfig(BaseConfigInit config) {
        // Creates each stage's list on first use; configs of one stage keep their order from
        // allConfigs.
        if (!configsByPhase.containsKey(config.processStage)) {
            configsByPhase.put(config.processStage, new ArrayList<BaseConfigInit>());
        }
        configsByPhase.get(config.processStage).add(config);

    }


    /**
     * 发起请求，获取服务端配置集合
     */
    private void loadRemoteConfigs() {

        MInitApiHelper.create2(netConfig).getConfigList(netConfig.netParams.getConfigListHost(), netConfig.netParams.getClientType(), String.valueOf(DYAppUtils.getVersionCode()))
                .subscribe(new Action1<List<ConfigInfo>>() {
                    @Override
                    public void call(List<ConfigInfo> configInfoList) {
                        // A fresh map replaces any earlier one. A null or empty response yields an
                        // empty map rather than null, and a repeated key keeps the last
                        // ConfigInfo.
                        configInfos = new HashMap<>();
                        if (!(configInfoList == null || configInfoList.isEmpty())) {
                            for (ConfigInfo configInfo : configInfoList) {
                                configInfos.put(configInfo.key, configInfo);
                            }
                        }
                        processConfigs();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the configs still run, with configInfos left unchanged, so on
                        // a first load they receive null.
                        processConfigs();
                    }
                });

    }


    /**
     * The first three are package configs at stage 0, so they always land in staticConfigs; the
     * AB-test config (no version) lands in dynamicConfigs. Flags are passed as the string "true".
     */
    private void addDefaultConfigs() {
        allConfigs.add(GroupMaterialInitConfig.getInstance().setConfig(this)
                .setKey("levelsrv_material_list")
                .setVersion("等级体系配置初始化")
                .setPersistEnabled("true")
                .setPackageConfig("true")
                .setUseLocalCache("true")
                .setProcessStage(0));


        allConfigs.add(ShareInitConfig.getInstance().setConfig(this)
                .setKey("base_share_config")
                .setVersion("分享配置")
                .setPersistEnabled("true")
                .setPackageConfig("true")
                .setUseLocalCache("true")
                .setProcessStage(0));

        allConfigs.add(new DomainWhiteListConfig().setConfig(this)
                .setKey(WebUtils.DOMAIN_LIST_KEY)
                .setPersistEnabled("true")
                .setPackageConfig("true")
                .setUseLocalCache("true")
                .setProcessStage(0));

        allConfigs.add(new ABTestConfigInit().setConfig(this)
                .setKey("abtestconfig")
                .setProcessStage(0));
    }


    /**
     * Versions are stored apart from data: putValue/getConfigValue use the version store,
     * and saveValue/getCachedData use the data store.
     */
    @Override
    public void putValue(String key, String value) {
        cache.setVersion(key, value);
    }

    @Override
    public NetConfig getNetConfig() {
        return netConfig;
    }


    @Override
    public void saveDataWithCallback(String key, String value, SaveDataCallback callback) {
        // Asynchronous counterpart of saveValue; the callback is handed straight to
        // ConfigCache.saveAsync.
        cache.saveAsync(key, value, callback);
    }

    @Override
    public void saveValue(String key, String value) {
        cache.saveSync(key, value);
    }

    @Override
    public String getConfigValue(String key) {
        return cache.getVersion(key);

    }

    @Override
    public String getCachedData(String key) {
        return cache.get(key);
    }

    @Override
    public <T> void loadCache(final String key, LoadCacheCallback<T> callback, Type typeOf) {
        cache.loadAsync(key, callback, typeOf);
    }

    @Override
    public void removeValue(String key) {
        cache.remove(key);
    }
}
