/*
 * Delivers a config value, received as a key and a text, to every NewStartConfig indexed under
 * that key. Each config's parts path is walked through nested JSON objects, and the final string
 * goes to the config's parse and then onParsed. The constructor runs setUp and then buildIndex. As
 * shown, setUp adds nothing, so configs stays empty and configsByKey stays null after
 * construction, which handleConfig treats as nothing to do. buildIndex, handleConfig and
 * applyConfig first ask PatchProxy and return early when its result has isSupport set.
 */
package com.evmeto.init.api.configp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.init.common.configp.NewStartConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigInitPTask {
    public static PatchRedirect patchRedirect;
    public List<NewStartConfig> configs = new ArrayList<>();
    public HashMap<String, List<NewStartConfig>> configsByKey;

    public ConfigInitPTask() {
        setUp();
        buildIndex();
    }

    private void setUp() {
    }

    /**
     * Groups configs by key in list order, so two configs with key "k" give "k" -> [first,
     * second]. Only the constructor calls it, so configs added later are not indexed.
     */
    private void buildIndex() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10335, new Class[0], Void.TYPE).isSupport || configs == null || configs.isEmpty()) {
            return;
        }
        configsByKey = new HashMap<>();
        for (NewStartConfig newStartConfig : configs) {
            List<NewStartConfig> list = configsByKey.get(newStartConfig.key);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(newStartConfig);
            configsByKey.put(newStartConfig.key, list);
        }
    }


    public void handleConfig(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, 10333, new Class[]{String.class,
                String.class}, Void.TYPE).isSupport || configsByKey == null) {
            return;
        }
        // A null or empty key or value is ignored without any callback.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        List<NewStartConfig> configs = configsByKey.get(key);
        if (configs == null || configs.isEmpty()) {
            return;
        }
        // A value that fails to parse as a JSON object leaves jsonObject null. Each config then
        // reports this through onInitFailed at level 0 instead of failing here.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(value);
        } catch (Exception e) {
        }
        // Parsed nested objects are reused only within this one value; configs with null or empty
        // parts are skipped with no callback.
        HashMap<String, JSONObject> jsonObjectHashMap = new HashMap<>();
        for (NewStartConfig config : configs) {
            if (config.parts != null && config.parts.length != 0) {
                applyConfig(config, jsonObject, 0, jsonObjectHashMap);
            }
        }
    }

    private void applyConfig(NewStartConfig config, JSONObject jsonObject, int deep, HashMap<String, JSONObject>
            cache) {

        if (PatchProxy.proxy(new Object[]{config, jsonObject, new Integer(deep), cache}, this, patchRedirect, false, 10334, new Class[]{NewStartConfig.class, JSONObject.class, Integer.TYPE,
                HashMap.class}, Void.TYPE).isSupport) {
            return;
        }
        if (jsonObject == null) {
            config.onInitFailed(config.getClass().getName() + "init failed, level " + deep + " jsonObject is null");
            return;
        }
        String[] parts = config.parts;
        // A missing key yields null here, and at the last part that null is passed to
        // config.parse.
        String jsonString = jsonObject.getString(parts[deep]);
        if (parts.length - 1 > deep) {
            // Parsed nested objects are shared between configs under a "#"-joined key
            StringBuilder builder = new StringBuilder();
            // The key joins the first deep + 1 parts with "#". For parts {a, b, c}
            // that is "a" at deep 0 and "a#b" at deep 1.
            int i = 0;
            while (true) {
                if (i > deep) {
                    break;
                }
                builder.append(parts[i]);
                if (i != deep) {
                    builder.append("#");
                }
                i++;
            }
            String key = builder.toString();
            JSONObject cacheJson = cache.get(key);
            // On a parse failure nothing is stored. The next config sharing this prefix parses
            // again, gets null, and then reaches onInitFailed at the next level.
            if (cacheJson == null) {
                try {
                    cacheJson = JSON.parseObject(jsonString);
                } catch (Exception e) {
                }
                if (cacheJson != null) {
                    cache.put(key, cacheJson);
                }
            }
            // For parts {a, b} and value {"a":{"b":"x"}}, level 0 parses the text under a and
            // caches it as "a". Level 1 reads "x" under b and hands it to parse. The depth never
            // exceeds parts.length - 1.
            applyConfig(config, cacheJson, deep + 1, cache);
            return;
        }
        // Exceptions from parse or onParsed are printed and swallowed, so the remaining configs in
        // handleConfig's loop still run.
        try {
            config.onParsed(config.parse(jsonString));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
