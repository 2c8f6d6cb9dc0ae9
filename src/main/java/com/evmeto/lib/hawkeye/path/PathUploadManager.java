/*
 * Upload policy for path data. Uploading is allowed when the device is whitelisted or when the
 * path data manager's upload() returns true; delay and period are both zero and the type code is
 * 2.
 */
package com.evmeto.lib.hawkeye.path;

import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.hawkeye.UploadManager;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class PathUploadManager extends UploadManager {

    public static PatchRedirect patch$Redirect;

    @Override
    public boolean canUpload() {
        // 白名单设备或路径数据满足上传条件时允许上传
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8716, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // The OR short-circuits, so the path data manager's upload() runs only for devices that
        // are not whitelisted.
        return AnalysisRuleManager.isWhiteDid() || Hawkeye.getInstance().getPathDataManager().upload();
    }

    @Override
    public long delayTime() {
        return 0;
    }

    @Override
    public long period() {
        return 0;
    }

    @Override
    public int type() {
        return 2;
    }
}
