/*
 * Writes step reports to DYLog under tags formed as "Step-" plus a type or key from the caller. A
 * message goes out as plain text through logMessage and its aliases log and record, as a state and
 * message JSON built by toStateJson, or as key/value JSON collected in the nested KeyValueBuilder
 * and rendered by its toJsonString. Every method except the two aliases and the builder's
 * constructor first offers its arguments to PatchProxy.proxy. When the result reports isSupport,
 * the method returns early or returns the proxied value instead of running its body.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class StepLog {
    public static PatchRedirect patchRedirect;
    /**
     * 上报step节点
     */
    @Deprecated
    public static void logWithState(String type, STATE state, String msg) {
        if (PatchProxy.proxy(new Object[]{type, state, msg}, null, patchRedirect, true, 628, new Class[]{String.class, STATE.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // A null state reaches the switch in toStateJson, which throws NullPointerException there
        // unless the proxy takes that call.
        DYLog.info(PREFIX + type, toStateJson(state, msg));
    }

    /**
     * 上报step信息
     */
    @Deprecated
    public static void logMessage(String type, String msg) {
        if (PatchProxy.proxy(new Object[]{type, msg}, null, patchRedirect, true, 627, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLog.info(PREFIX + type, msg);
    }

    /**
     * Same as logMessage; the names other callers use for it.
     */
    public static void log(String type, String msg) {
        logMessage(type, msg);
    }

    /**
     * A second alias of logMessage; like log, it has no proxy check of its own and relies on the
     * one inside logMessage.
     */
    public static void record(String type, String msg) {
        logMessage(type, msg);
    }

    /**
     * 上报KeyValue结构
     */
    @Deprecated
    public static void logKeyValue(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, patchRedirect, true, 632, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The body of createKeyValueBuilder never returns null, so unless the proxy supplies a
        // null builder, logBuilder always writes an entry here.
        logBuilder(key, createKeyValueBuilder(value, "1"));
    }

    /**
     * 上报KeyValue结构
     */
    @Deprecated
    public static void logBuilder(String key, KeyValueBuilder builder) {
        if (PatchProxy.proxy(new Object[]{key, builder}, null, patchRedirect, true, 631, new Class[]{String.class, KeyValueBuilder.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null builder is dropped without logging anything.
        if (builder != null)
            DYLog.info(PREFIX + key, builder.toJsonString());
    }

    /**
     * 将State和msg转换为json
     *
     * @return jsonString
     */
    public static String toStateJson(STATE state, String msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{state, msg}, null, patchRedirect, true, 629, new Class[]{STATE.class, String.class}, String.class);

        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Only FAILED changes the default; a null state throws NullPointerException from the
        // switch.
        String stateStr = "success";
        switch (state) {
            case SUCCESS:
                break;
            case FAILED:
                stateStr = "failed";
                break;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("state", stateStr);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Gives the same state and msg pair as toStateJson, but as a builder, so callers can add keys
     * before logging it. Unlike toStateJson, a null msg is kept as the string "null", because the
     * builder's put replaces null.
     */
    public static KeyValueBuilder toKeyValueBuilder(STATE state, String msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{state, msg}, null, patchRedirect, true, 633, new Class[]{STATE.class, String.class}, KeyValueBuilder.class);

        if (proxyResult.isSupport) {
            return (KeyValueBuilder) proxyResult.result;
        }
        String stateStr = "success";
        switch (state) {
            case SUCCESS:
                break;
            case FAILED:
                stateStr = "failed";
                break;
        }
        // For FAILED and a null msg, the builder holds state "failed" and msg "null".
        return new KeyValueBuilder().put("state", stateStr).put("msg", msg);
    }

    public static KeyValueBuilder createKeyValueBuilder(String key, Object value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, null, patchRedirect, true, 630, new Class[]{String.class, Object.class}, KeyValueBuilder.class);

        if (proxyResult.isSupport) {
            return (KeyValueBuilder) proxyResult.result;
        }
        // Single-entry shortcut; the value is stored as its toString() text, or "null".
        return new KeyValueBuilder().put(key, value);
    }

    /**
     * Chainable wrapper around one JSONObject: each put returns this, so new
     * KeyValueBuilder().put("a", 1).put("b", null) holds a as "1" and b as "null". Every value is
     * stored as a string.
     */
    public static class KeyValueBuilder {

        public static PatchRedirect patchRedirect;
        /**
         * Public and mutable, so code holding the builder can also write to it directly;
         * toJsonString renders its current contents on each call.
         */
        public JSONObject json = new JSONObject();

        public KeyValueBuilder() {
        }

        public KeyValueBuilder put(String key, Object value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, 623, new Class[]{String.class, Object.class}, KeyValueBuilder.class);

            if (proxyResult.isSupport) {
                return (KeyValueBuilder) proxyResult.result;
            }
            // Putting a key that is already present replaces its earlier value, because
            // JSONObject.put overwrites.
            try {
                //null值需要设置成"null"，否则会缺失该key/value
                json.put(key, value == null ? "null" : value.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public String toJsonString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 624, new Class[]{}, String.class);

            if (proxyResult.isSupport) {
                return (String) proxyResult.result;
            }
            return json.toString();
        }
    }

    public enum STATE {
        SUCCESS, FAILED;

        public static PatchRedirect patch$Redirect;
    }

    public static final String PREFIX = "Step-";
}
