/*
 * Holds the dot A/B test configuration in memory and keeps a JSON copy in DYKV under dot_ab_test.
 * loadConfig fills memory from storage once, saveConfig writes both copies, and isNewerVersion
 * compares an incoming version string with the loaded one.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.dot2.bean.DotABTestBean;
import com.evmeto.sdk.dot2.bean.DotABTestConfigBean;

import java.util.List;

/**
 * package: com.evmeto.sdk.dot2
 */
public class DotABTestManager {
    public DotABTestConfigBean config;
    public static final String DOT_AB_TEST_KEY = "dot_ab_test";
    public static DotABTestManager instance;

    public static DotABTestManager getInstance() {
        if (instance == null) {
            instance = new DotABTestManager();
        }
        return instance;
    }

    public List<DotABTestBean> getConfigList() {
        return config != null ? config.config : null;
    }

    /**
     * Checks storage, not memory, so it can be true before loadConfig runs.
     */
    public boolean hasCachedConfig() {
        return !TextUtils.isEmpty(DYKV.getDefault().getString(DOT_AB_TEST_KEY));
    }

    /**
     * With a loaded version of 3: "4" gives true, "3" gives false, and "x" fails to parse and
     * gives false. With nothing loaded, any number gives true.
     */
    public boolean isNewerVersion(String newVersion) {
        if (TextUtils.isEmpty(newVersion)) {
            return false;
        }
        try {
            int v = Integer.parseInt(newVersion);
            return config == null || v > config.version;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void loadConfig() {
        // Never overwrites an in-memory config, so a config set by saveConfig wins over storage.
        if (config != null) {
            return;
        }
        String value = DYKV.getDefault().getString(DOT_AB_TEST_KEY);
        if (!TextUtils.isEmpty(value)) {
            config = JSON.parseObject(value, DotABTestConfigBean.class);
        }
    }

    public void saveConfig(DotABTestConfigBean config) {
        this.config = config;
        DYKV.getDefault().putString(DOT_AB_TEST_KEY, JSON.toJSONString(this.config));
    }

}
