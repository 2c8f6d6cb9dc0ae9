package com.evmeto.lib.dylog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结构化的 log, 日志传入 tag和json 结构。
 */
public class LogBuilder {
    public JSONObject json = new JSONObject();

    /**
     * 返回原 key
     */
    public String keyOf(String abKey) {
        return abKey;
    }

    /**
     * 同一个 abKey 会被替换，无法创建多个
     */
    public LogBuilder put(String abKey, Object object) {
        try {
            // Stores toString text; null becomes the string "null", and the same key overwrites
            // the earlier value.
            json.put(abKey, object == null ? "null" : object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returning this allows chained put calls.
        return this;
    }

    public String toJsonString() {
        return json == null ? "" : json.toString();
    }
}
