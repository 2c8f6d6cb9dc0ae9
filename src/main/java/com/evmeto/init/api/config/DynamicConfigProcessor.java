/*
 * Runs dynamic config items through BaseConfigProcessor by calling refresh with each item's
 * version, which may be null, and needs no check before an item is processed.
 */
package com.evmeto.init.api.config;

import androidx.annotation.Nullable;

import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.init.common.config.BaseConfigInit;

import java.util.List;
import java.util.Map;

/**
 * 动态配置项处理器，在{@link BaseDynamicsConfigInit#refresh(String)}中更新配置
 */
public class DynamicConfigProcessor extends BaseConfigProcessor {
    public DynamicConfigProcessor(List<BaseConfigInit> allConfigs, Map<String, ConfigInfo> configInfoMap) {
        super(allConfigs, configInfoMap);
    }

    @Override
    public void onBeforeProcess(BaseConfigInit config) {

    }

    @Override
    public void onProcess(BaseConfigInit config, @Nullable String version) {
        // An item that does not extend BaseDynamicsConfigInit throws a RuntimeException instead of
        // being skipped.
        if (config instanceof BaseDynamicsConfigInit) {
            ((BaseDynamicsConfigInit) config).refresh(version);
        } else
            throw new RuntimeException(config.getClass().getName() + "注册到动态配置Processer的配置项必须继承自" + "BaseDynamicsConfigInit");
    }
}
