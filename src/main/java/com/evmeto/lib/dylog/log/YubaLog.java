/*
 * Writes yuba reports to DYLog under a tag made of "Yuba-" and the caller's type. logWithState
 * turns a SUCCESS or FAILED state and a message into a JSON object through toStateJson, while
 * logMessage logs the message text as given. Each method first passes its arguments to
 * PatchProxy.proxy and, when the result reports isSupport, returns at once or returns the proxied
 * string.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class YubaLog {

    public static PatchRedirect patchRedirect;

    /**
     * 上报yuba节点
     */
    @Deprecated
    public static void logWithState(String type, STATE state, String msg) {
        if (PatchProxy.proxy(new Object[]{type, state, msg}, null, patchRedirect, true, 637, new Class[]{String.class, STATE.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // Example: type "post", SUCCESS and msg "ok" log under tag "Yuba-post" a JSON object with
        // state "success" and msg "ok".
        DYLog.info(PREFIX + type, toStateJson(state, msg));
    }

    /**
     * 上报yuba信息
     */
    @Deprecated
    public static void logMessage(String type, String msg) {
        if (PatchProxy.proxy(new Object[]{type, msg}, null, patchRedirect, true, 636, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLog.info(PREFIX + type, msg);
    }

    /**
     * 将State和msg转换为json
     *
     * @return jsonString
     */
    public static String toStateJson(STATE state, String msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{state, msg}, null, patchRedirect, true, 638, new Class[]{STATE.class, String.class}, String.class);

        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // SUCCESS keeps this default and FAILED replaces it; a null state throws
        // NullPointerException from the switch.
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
            // A null msg is left out of the object, since JSONObject.put removes the key for null.
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    public enum STATE {
        SUCCESS, FAILED;

        public static PatchRedirect patch$Redirect;
    }

    /**
     * Joined in front of the caller's type to build each tag this class writes.
     */
    public static final String PREFIX = "Yuba-";

}
