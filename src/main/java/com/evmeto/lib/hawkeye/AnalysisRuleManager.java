/*
 * Keeps one process-wide AnalysisRule in a volatile field. getVersion loads it lazily from
 * preferences with double-checked locking, and setRule replaces it and saves the raw JSON. Both
 * device-list checks read the rule through getVersion with the Hawkeye context and look up the
 * device UUID in the list.
 */
package com.evmeto.lib.hawkeye;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYUUIDUtils;

/**
 * Holds the APM rules (AnalysisRule): the last rules set are kept in the "hawkeye_rule" preferences
 * and read back on the next start; without any, the defaults of AnalysisRule apply.
 */
public class AnalysisRuleManager {

    public static final String SP_NAME = "hawkeye_rule";
    public static final String KEY_RULE = "rule";

    public static volatile AnalysisRule rule;

    public static AnalysisRule getVersion(Context context) {
        // Reading the volatile field once into a local gives a lock-free fast path after the first
        // load.
        AnalysisRule current = rule;
        if (current != null) {
            return current;
        }
        synchronized (AnalysisRuleManager.class) {
            if (rule == null) {
                AnalysisRule loaded = null;
                // Without a context, or with missing or unparsable JSON, a default AnalysisRule is
                // cached, and a later context does not trigger a reload; after that only setRule
                // changes it.
                if (context != null) {
                    String json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_RULE, null);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            loaded = JSON.parseObject(json, AnalysisRule.class);
                        } catch (Exception ignored) {
                        }
                    }
                }
                rule = loaded == null ? new AnalysisRule() : loaded;
            }
            return rule;
        }
    }

    /**
     * Replaces the rules with the given JSON and keeps it for later starts. Invalid JSON is ignored.
     */
    public static boolean setRule(Context context, String json) {
        try {
            AnalysisRule parsed = JSON.parseObject(json, AnalysisRule.class);
            if (parsed == null) {
                return false;
            }
            // The in-memory rule is replaced even when there is no context to save it.
            rule = parsed;
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                // apply writes asynchronously, and it stores the JSON string as given rather than
                // re-serialising the parsed rule.
                sp.edit().putString(KEY_RULE, json).apply();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWhiteDid() {
        AnalysisRule r = getVersion(Hawkeye.getInstance().getContext());
        return r.white_dids != null && r.white_dids.contains(DYUUIDUtils.getUUID());
    }

    public static boolean isPerformanceToolDid() {
        AnalysisRule r = getVersion(Hawkeye.getInstance().getContext());
        return r.performance_tool_dids != null && r.performance_tool_dids.contains(DYUUIDUtils.getUUID());
    }
}
