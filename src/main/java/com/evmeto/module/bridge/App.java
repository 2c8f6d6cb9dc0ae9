/*
 * Bridge handlers that report app build facts back to a caller through DYBridgeCallback: the
 * distribution channel id and whether the running version is newer than the online one. Each
 * static method first offers the call to PatchProxy and returns at once when it reports isSupport.
 * Otherwise it builds a fastjson JSONObject holding one key and passes it to callback.onResult.
 */
package com.evmeto.module.bridge;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.bridge.BridgeHandler;
import com.evmeto.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.tribe.lib.util.AuditUtil;

import java.util.Map;

public class App extends BridgeHandler {

    public static PatchRedirect patch$Redirect;

    public static void channelId(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3884, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        JSONObject result = new JSONObject();
        result.put("channelId", DYManifestUtil.getChannelId());
        callback.onResult(result);
    }


    public static void aboveOnlineVersion(final Context context, final Map params, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, null, patch$Redirect, true, 3885, new Class[]{Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        JSONObject result = new JSONObject();
        // The boolean is sent as 1 or 0 rather than true or false, so the caller receives an
        // integer flag under aboveOnlineVersion.
        if (AuditUtil.isAppVersionNewer()) {
            result.put("aboveOnlineVersion", 1);
        } else {
            result.put("aboveOnlineVersion", 0);
        }
        callback.onResult(result);
    }

}
