/*
 * Stores the last chosen definition string in a DYKV store named after this class, under one key
 * for Wi-Fi and another for mobile data. Both methods pick the key from the current network type,
 * so a value saved on Wi-Fi is not seen when reading on mobile data. On any other network type,
 * saving does nothing and reading returns null. Each method first asks PatchProxy, and when the
 * result reports isSupport it skips the body.
 */
package com.dranorex.player.definition;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYNetUtils;

public class DefinitionCache {
    public static PatchRedirect patchRedirect;

    public static final String WIFI_KEY = "wifiDefinitionKey";
    public static final String MOBILE_KEY = "mobileDefinitionKey";


    /**
     * 保存清晰度
     */
    public static void saveDefinition(String definition) {
        if (PatchProxy.proxy(new Object[]{definition}, null, patchRedirect, true, 6181,
                new Class[]{String.class}, void.class).isSupport) {
            return;
        }

        //注意，此逻辑使用时，要保持一个逻辑，保存清晰度时保存wifi/移动数据，读取清晰度也保存取wifi/移动数据
        if (DYNetUtils.getNetworkType().equals(DYNetUtils.TYPE_WIFI)) {
            DYKV.getByName(DefinitionCache.class.getName()).putString(WIFI_KEY, definition);
        } else if (DYNetUtils.getNetworkType().equals(DYNetUtils.TYPE_MOBILE)) {
            DYKV.getByName(DefinitionCache.class.getName()).putString(MOBILE_KEY, definition);
        }
    }

    /**
     * 获取已保存的清晰度
     */
    public static String getCachedDefinition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 6182,
                new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }

        //注意，此逻辑使用时，要保持一个逻辑，保存清晰度时保存wifi/移动数据，读取清晰度也保存取wifi/移动数据
        if (DYNetUtils.getNetworkType().equals(DYNetUtils.TYPE_WIFI)) {
            return DYKV.getByName(DefinitionCache.class.getName()).getString(WIFI_KEY);
        } else if (DYNetUtils.getNetworkType().equals(DYNetUtils.TYPE_MOBILE)) {
            return DYKV.getByName(DefinitionCache.class.getName()).getString(MOBILE_KEY);
        }
        // Reached when the network is neither Wi-Fi nor mobile, even if values are stored under
        // both keys.
        return null;
    }
}
