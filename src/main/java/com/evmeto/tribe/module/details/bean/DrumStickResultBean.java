/*
 * Serializable result with two int counts, num and ownedDrumstick. toString first calls
 * PatchProxy.proxy and returns the proxy's result when isSupport is true; otherwise it prints both
 * counts.
 */
package com.evmeto.tribe.module.details.bean;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class DrumStickResultBean implements Serializable {
    public static PatchRedirect patch$Redirect;

    /**
     * Unlike num in the other result beans, this one is an int, so it prints unquoted and defaults
     * to 0 when never set.
     */
    public int num;

    /**
     * 当前拥有鸡腿数
     */
    public int ownedDrumstick;

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 5103, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "DrumStickResultBean{num=" + this.num + ", ownedDrumstick=" + this.ownedDrumstick + '}';
    }
}
