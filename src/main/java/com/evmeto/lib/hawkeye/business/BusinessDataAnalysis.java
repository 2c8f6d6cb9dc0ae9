/*
 * Specialises the generic DataAnalysis for BusinessBean records. Its factory method returns a new
 * BusinessDataAnalysis on each call unless the patch proxy supplies the result.
 */
package com.evmeto.lib.hawkeye.business;

import com.evmeto.lib.hawkeye.DataAnalysis;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class BusinessDataAnalysis extends DataAnalysis<BusinessBean> {

    public static PatchRedirect patch$Redirect;

    @Override
    public DataAnalysis<BusinessBean> createDataManager() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8672, new Class[0], DataAnalysis.class);
        if (proxy.isSupport) {
            return (DataAnalysis<BusinessBean>) proxy.result;
        }
        return new BusinessDataAnalysis();
    }
}
