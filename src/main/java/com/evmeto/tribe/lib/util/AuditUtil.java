/*
 * Keeps an online app version in the DYKV store named LAUNCH_MAP_ID and compares the running app's
 * version name against it. saveStorageVersion writes both the store and the static storageVersion
 * cache. isAppVersionNewer fills the cache from the store only when it is empty, then compares the
 * two versions part by part. A preference switch read only in debug builds forces that comparison
 * to report false.
 */
package com.evmeto.tribe.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYNumberUtils;
import com.orhanobut.logger.MasterLog;

public class AuditUtil {
    public static PatchRedirect patchRedirect;

    public static final String TAG = "AuditUtil";

    public static final String MAP_ID_KEY = "LAUNCH_MAP_ID";
    public static final String ONLINE_APP_VER_KEY = "LAUNCH_KEY_ONLINE_APP_VER";
    public static final String DEFAULT_VERSION = "-999";
    public static final String AUDIT_CHANNELS = "1|3";

    /**
     * Static cache of the stored version. Once it is non-empty, isAppVersionNewer reuses it
     * without reading the store again, and within this class only saveStorageVersion replaces it
     * after that.
     */
    public static String storageVersion;


    public static String loadStorageVersion() {
        PatchRedirect patchRedirect = AuditUtil.patchRedirect;
        // When PatchProxy.proxy reports isSupport, its result is returned and the body below is
        // skipped; each public method of this class follows this pattern.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 525, new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return DYKV.getByName(MAP_ID_KEY).getString(ONLINE_APP_VER_KEY);
    }


    /**
     * 保存线上应用版本号
     */
    public static void saveStorageVersion(String version) {
        PatchRedirect patchRedirect = AuditUtil.patchRedirect;
        if (!PatchProxy.proxy(new Object[]{version}, (Object) null, patchRedirect, true, 526, new Class[]{String.class}, Void.TYPE).isSupport) {
            storageVersion = version;
            DYKV.getByName(MAP_ID_KEY).putString(ONLINE_APP_VER_KEY, version);
        }
    }

    /**
     * 当前应用版本是否高于已保存的线上版本
     */
    public static boolean isAppVersionNewer() {
        PatchRedirect patchRedirect = AuditUtil.patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 527, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The switch is checked first, so while it is on the stored version is not even loaded.
        if (isAuditVersionSwitchOn()) {
            return false;
        }
        if (TextUtils.isEmpty(storageVersion)) {
            storageVersion = loadStorageVersion();
        }
        // Both versions are compared part by part as whole numbers. For example, current 3.10 against
        // stored 3.9 gives true, and equal values give false.
        String curAppVer = DYAppUtils.getVersionName();
        MasterLog.d(TAG, "curAppVer : " + curAppVer + " | storageVersion : " + storageVersion);
        // A part that is not a number counts as 0.
        return compareVersion(curAppVer, storageVersion) > 0;
    }

    /**
     * Returns a negative, zero or positive value as Long.compare does. The shorter list of parts
     * is padded with 0, so "3.1" and "3.1.0" compare equal. A null string has no parts, so
     * compareVersion("3.2", null) is positive.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int c = Long.compare(i < pa.length ? parseVersionPart(pa[i]) : 0, i < pb.length ? parseVersionPart(pb[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long parseVersionPart(String s) {
        try {
            // Surrounding spaces are trimmed first. A value too large for a long also throws
            // NumberFormatException, so it too counts as 0.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * 调试环境下读取审核版本开关
     */
    public static boolean isAuditVersionSwitchOn() {
        PatchRedirect patchRedirect = AuditUtil.patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, patchRedirect, true, 528, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean switchOn = false;
        // Outside the environment flagged by DYEnvConfig.isDebug the switch is always off, whatever the
        // preference holds.
        if (DYEnvConfig.isDebug) {
            // Reads the key audit_version_switch from the private preference file DebugSp, and
            // gives false when the key is absent.
            switchOn = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).getBoolean("audit_version_switch", false);
        }
        return switchOn;
    }
}
