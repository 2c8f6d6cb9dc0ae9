/*
 * Upload policy for performance records. Uploading is allowed only on whitelisted devices; delay
 * and period are both 20000 and the type code is 1, whereas the path policy reports zero for delay
 * and period.
 */
package com.evmeto.lib.hawkeye.performance;

import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.UploadManager;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class PerformanceUploadManager extends UploadManager {

    public static PatchRedirect patch$Redirect;

    @Override
    public boolean canUpload() {
        // 仅白名单设备允许上传
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8727, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return AnalysisRuleManager.isWhiteDid();
    }

    @Override
    public long delayTime() {
        return 20000L;
    }

    @Override
    public long period() {
        return 20000L;
    }

    @Override
    public int type() {
        return 1;
    }
}
