/*
 * Upload manager that allows an upload only when Hawkeye reports the on-launcher business upload
 * as enabled, or when isWhiteDid is true. Its timing still comes from the interval set in
 * BusinessUploadManager.
 */
package com.evmeto.lib.hawkeye.business.launcher;

import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.business.BusinessUploadManager;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class BusinessOnLauncherUploadManager extends BusinessUploadManager {

    public static PatchRedirect patch$Redirect;

    @Override
    public int type() {
        // Type 4 tells this manager apart from the event-based one, which returns 3.
        return 4;
    }

    @Override
    public boolean canUpload() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8676, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return Hawkeye.getInstance().isBusinessOnLauncherUpload() || AnalysisRuleManager.isWhiteDid();
    }
}
