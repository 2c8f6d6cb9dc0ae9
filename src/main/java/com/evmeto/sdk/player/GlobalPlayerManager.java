/*
 * Lazily builds a single instance holding a playerId next to a static enabled flag; getInstance
 * returns the proxy's result when PatchProxy reports isSupport, and otherwise creates the instance
 * on its first call.
 */
package com.evmeto.sdk.player;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class GlobalPlayerManager {
    public String playerId;
    public static boolean enabled;

    public static GlobalPlayerManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2783, new Class[0], GlobalPlayerManager.class);
        if (result.isSupport) {
            return (GlobalPlayerManager) result.result;
        }
        // The instance is created on first use and the same object is returned by every later
        // call.
        if (instance == null) {
            instance = new GlobalPlayerManager();
        }
        return instance;
    }

    public static GlobalPlayerManager instance;

    public static PatchRedirect patchRedirect;
    public static String tag;
}
