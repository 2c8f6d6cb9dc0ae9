/*
 * A DataAnalysis for BasePerformanceBean records whose createDataManager returns a new
 * PerformanceDataAnalysis on each call, unless the patch proxy supplies the result instead.
 */
package com.evmeto.lib.hawkeye.performance;

import com.evmeto.lib.hawkeye.DataAnalysis;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class PerformanceDataAnalysis extends DataAnalysis<BasePerformanceBean> {

    public static PatchRedirect patch$Redirect;

    @Override
    public DataAnalysis<BasePerformanceBean> createDataManager() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8726, new Class[0], DataAnalysis.class);
        if (patchProxyResult.isSupport) {
            return (DataAnalysis) patchProxyResult.result;
        }
        return new PerformanceDataAnalysis();
    }
}
