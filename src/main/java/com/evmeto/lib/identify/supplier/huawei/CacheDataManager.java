/*
 * Stores and reads back one string under the "fruit_name" key of a private preferences file. The
 * constructor opens that file once, and both methods share the resulting preferences field.
 */
package com.evmeto.lib.identify.supplier.huawei;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.LibIdentifyLogUtil;

public class CacheDataManager {
    public static PatchRedirect patchRedirect;
    public SharedPreferences preferences;

    public CacheDataManager(Context context) {
        Context tmpContext = context;
        // Android N 及以上使用设备加密存储
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tmpContext = context.createDeviceProtectedStorageContext();
        }
        preferences = tmpContext.getSharedPreferences("pss_market", Context.MODE_PRIVATE);
    }

    public String getFruitName() {
        // PatchProxy.proxy is consulted first; when it reports isSupport, its result replaces this
        // body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1422, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Returns an empty string when the key was never saved or preferences is null.
        return preferences != null ? preferences.getString("fruit_name", "") : "";
    }

    public void saveFruitName(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 1423, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // apply writes asynchronously, and any exception thrown while queuing the write is only
        // logged.
        try {
            preferences.edit().putString("fruit_name", value).apply();
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "huawei saveFruitName:" + e.getMessage());
        }
    }
}
