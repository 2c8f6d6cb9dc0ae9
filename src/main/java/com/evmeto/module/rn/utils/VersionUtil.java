/*
 * Decides whether a downloaded bundle can run on the installed framework bundle. It compares the
 * target's minimum framework version with the framework's version name, numerically and segment by
 * segment. Anything it cannot decide counts as compatible, including missing versions, parse
 * errors and equal common segments.
 */
package com.evmeto.module.rn.utils;

import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.update.DYBundleInfo;
import com.evmeto.sdk.net.DYHostAPI;

public class VersionUtil {
    public static final String TAG = "ReactNativeJS";
    public static PatchRedirect patchRedirect;

    /**
     * 检查目标下载版本与当前已经安装的框架包版本是否兼容。
     *
     * @param targetBundle 目标下载包
     * @param frameworkBundle 已安装的框架包
     * @return 如果兼容，返回true；否则返回false。
     */
    public static boolean isCompatible(DYBundleInfo targetBundle, DYBundleInfo frameworkBundle) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{targetBundle, frameworkBundle}, null, patchRedirect, true, 3807, new Class[]{DYBundleInfo.class, DYBundleInfo.class}, Boolean.TYPE);
        if (patchProxyResult.isSupport) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        try {
            String targetMinVersion = targetBundle.currentConfig.minFrameworkDependency;
            String frameworkVersion = frameworkBundle.currentConfig.versionName;
            if (TextUtils.isEmpty(targetMinVersion) || TextUtils.isEmpty(frameworkVersion)) {
                return true;
            }
            // debug模式下非正式环境不做检查
            if (DYEnvConfig.isDebug && DYHostAPI.serverType != 0) {
                return true;
            }
            String[] targetParts = targetMinVersion.split("\\.");
            String[] versionParts = frameworkVersion.split("\\.");
            // Only the shared leading segments are compared, and the first differing one decides.
            // Minimum "1.2.0" against framework "1.3" is compatible at the second segment, and
            // "1.2" against "1.1.9" is not. "1.2" against "1.2.5" matches on both compared
            // segments and falls through to true.
            int partCount = Math.min(targetParts.length, versionParts.length);
            for (int idx = 0; idx < partCount; ++idx) {
                // A non-numeric segment throws NumberFormatException, which is logged and ends in
                // true.
                int targetPart = Integer.parseInt(targetParts[idx]);
                int versionPart = Integer.parseInt(versionParts[idx]);
                if (versionPart > targetPart) {
                    // 当前版本大于目标依赖版本，兼容。
                    return true;
                } else if (versionPart < targetPart) {
                    // 当前版本小于目标依赖版本，不兼容。
                    String bundleName = targetBundle.bundle.getModuleName();
                    // The log line joins the module name and minimum version with no separator.
                    String message = "RN业务包与基础包版本不兼容:" + bundleName + targetMinVersion + "," + frameworkVersion;
                    LogUtil.logInfo(true, TAG, message);
                    return false;
                }
            }
        } catch (Exception e) {
            LogUtil.logError(true, TAG, e.getMessage(), e);
        }
        // 未考虑到的情况，返回兼容。
        return true;
    }
}
