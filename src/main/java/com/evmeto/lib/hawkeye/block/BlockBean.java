/*
 * Holds one main-thread stall sample: the process CPU rate read when the stall was detected and
 * the main thread's stack as text. BlockCanary fills both fields and hands the bean to the
 * performance tool data manager.
 */
package com.evmeto.lib.hawkeye.block;

import com.evmeto.lib.hawkeye.business.BusinessBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class BlockBean extends BusinessBean {

    public static PatchRedirect patch$Redirect;

    public double cpu;
    public String trace;//卡顿栈数据

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8663, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "BlockBean{" +
                "trace='" + trace + '\'' +
                ", cpu=" + cpu +
                '}';
    }
}
