/*
 * Caches bundle descriptors by lowercase app code, so each code maps to one shared instance. The
 * module name comes from the fourth dot-separated part of the code. Example:
 * "dyzb.rn.android.activity" gives "dyrnactivity", the file "dyrnactivity.bundle" and a config
 * name ending in the config suffix. fromModuleName works the other way, turning a "dyrn" name back
 * into an app code.
 */
package com.evmeto.module.rn.update;

import com.evmeto.module.rn.common.DYReactConstants;
import com.evmeto.module.rn.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class DYBundle {
    public static final String TAG = "ReactNativeJS";
    public static final String COMPLETE_APP_CODE = "dyzb.rn.android.complete";
    public static final String TRIBE_BASE_APP_CODE = "dyzb.rn.android.tribebase";
    public static final String ACTIVITY_APP_CODE = "dyzb.rn.android.activity";
    public static final String ACTIVITY_BASE_APP_CODE = "dyzb.rn.android.activitybase";
    public static final String APP_CODE_PREFIX = "dyzb.rn.android";
    public static final String MODULE_PREFIX = "dyrn";

    /**
     * Declared before the constants below because their initializers call getOrCreate, which uses
     * this map. It must be initialized first.
     */
    public static Map<String, DYBundle> bundles = new HashMap<>();
    public static final DYBundle COMPLETE = getOrCreate(COMPLETE_APP_CODE);
    public static final DYBundle TRIBE_BASE = getOrCreate(TRIBE_BASE_APP_CODE);
    public static final DYBundle ACTIVITY = getOrCreate(ACTIVITY_APP_CODE);
    public static final DYBundle ACTIVITY_BASE = getOrCreate(ACTIVITY_BASE_APP_CODE);


    /**
     * @example dyrnactivity
     */
    public String moduleName;

    /**
     * @example dyzb.rn.android.activity
     */
    public String appCode;

    /**
     * @example dyrnactivity.bundle
     */
    public String bundleFileName;

    /**
     * @example dyrnsplit
     */
    public String dirName;

    /**
     * @example dyrnactivity.config.json
     */
    public String configFileName;

    /**
     * Example: "DYRNActivity" is lowercased to "dyrnactivity" and substring(4) gives "activity",
     * so the result is the bundle for "dyzb.rn.android.activity". Names without the prefix, and
     * null, return null.
     */
    public static DYBundle fromModuleName(String moduleName) {
        DYBundle bundle = null;

        if (moduleName != null) {
            moduleName = moduleName.toLowerCase();
            if (moduleName.startsWith(MODULE_PREFIX)) {
                bundle = getOrCreate(APP_CODE_PREFIX + "." + moduleName.substring(4));
            }
        }
        return bundle;
    }

    /**
     * A code with fewer than four dot-separated parts, or a null key, throws inside the try; it is
     * logged and null is returned. Only the fourth part is used for the module name, while the
     * whole lowercased code is the key.
     */
    public static DYBundle getOrCreate(String key) {
        DYBundle bundle = null;
        try {
            String appCode = key.toLowerCase();
            synchronized (DYBundle.class) {
                bundle = bundles.get(appCode);
                if (bundle != null) {
                    return bundle;
                }
            }

            String[] split = appCode.split("\\.");
            String moduleName = MODULE_PREFIX + split[3];
            bundle = new DYBundle(moduleName, appCode, DYReactConstants.SPLIT_DIR);

            synchronized (DYBundle.class) {
                bundles.put(appCode, bundle);
                return bundle;
            }
        } catch (Exception e) {
            LogUtil.logError(true, TAG, e.getMessage(), e);
        }

        return bundle;
    }

    /**
     * Scans the cached bundles and returns the first whose file name equals fileName exactly,
     * including case, or null if none matches.
     */
    public static DYBundle findByBundleFileName(String fileName) {
        DYBundle bundle = null;

        synchronized (DYBundle.class) {
            for (Map.Entry<String, DYBundle> e : bundles.entrySet()) {
                if (e.getValue().getBundleFileName().equals(fileName)) {
                    bundle = e.getValue();
                    break;
                }
            }
        }

        return bundle;
    }

    public DYBundle(String moduleName, String appCode, String dirName) {
        this.moduleName = moduleName;
        this.appCode = appCode;
        this.bundleFileName = this.moduleName + ".bundle";
        this.dirName = dirName;
        // The module name is lowercased for the config file name but not for the bundle file name.
        this.configFileName = this.moduleName.toLowerCase() + DYReactConstants.CONFIG_FILE_SUFFIX;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getBundleFileName() {
        return bundleFileName;
    }

    /**
     * Two bundles are equal when their app codes are equal; hashCode uses the same field so the
     * two stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        return !(obj == null || !(obj instanceof DYBundle)) && appCode.equals(((DYBundle) obj).appCode);
    }

    public String getConfigFileName() {
        return configFileName;
    }

    public String getDirName() {
        return dirName;
    }

    public String getModuleName() {
        return moduleName;
    }

    @Override
    public int hashCode() {
        return appCode.hashCode();
    }

    @Override
    public String toString() {
        return "DYBundle{" +
                "mModuleName='" + moduleName + '\'' +
                ", mAppCode='" + appCode + '\'' +
                ", mDirName='" + dirName + '\'' +
                ", mConfigFileName='" + configFileName + '\'' +
                '}';
    }
}
