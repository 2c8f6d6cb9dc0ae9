/*
 * Lazily creates one shared CommonConfig that wraps the private AppConfig SharedPreferences and
 * exposes the stored lbs_refresh string through a getter and a setter. The first getInstance call
 * must come after DYEnvConfig.application is set, because the constructor reads preferences from
 * it. getInstance, the two lbs accessors and forward first offer the call to PatchProxy and use
 * the proxy's result when it reports isSupport.
 */
package com.evmeto.module.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class CommonConfig {

    public static PatchRedirect patchRedirect;
    public SharedPreferences sharedPreferences;
    public static final String lbsRefreshKey = "lbs_refresh";
    public static final boolean debugFlag = false;

    public static String startConfigJson;

    public static String delayStartConfigJson;

    public static final String startConfigPath = "package/android_start.json";
    public static final String delayStartConfigPath = "package/android_delay_start.json";

    /**
     * Volatile, so a thread that sees a non-null instance also sees its fully constructed
     * sharedPreferences field.
     */
    public static volatile CommonConfig instance;


    public CommonConfig() {
        sharedPreferences = DYEnvConfig.application.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    public static CommonConfig getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 260, new Class[0], CommonConfig.class);
        if (result.isSupport) {
            return (CommonConfig) result.result;
        }
        // Double-checked locking: the unsynchronised check keeps later calls lock-free, and the
        // second check inside the lock stops two racing first callers from both constructing an
        // instance.
        if (instance == null) {
            synchronized (CommonConfig.class) {
                if (instance == null) {
                    instance = new CommonConfig();
                }
            }
        }
        return instance;
    }

    public String getLbsRefresh() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 261, new Class[0], String.class);
        // Returns "30" when nothing has been stored under lbs_refresh.
        return !result.isSupport ? sharedPreferences.getString(lbsRefreshKey, "30") : (String) result.result;
    }

    public void setLbsRefresh(String lbsRefresh) {
        if (!PatchProxy.proxy(new Object[]{lbsRefresh}, this, patchRedirect, false, 262, new Class[]{String.class}, Void.TYPE).isSupport) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so no write result is reported.
            sharedPreferences.edit().putString(lbsRefreshKey, lbsRefresh).apply();
        }
    }

    public static void forward(final Object your, final Object other, final String function) {
        if (!PatchProxy.proxy(new Object[]{your, other, function}, null, patchRedirect, true, 263, new Class[]{Object.class, Object.class, String.class}, Void.TYPE).isSupport) {
            // Always passes detect as false.
            handle(your, other, function, false);
        }
    }

    public static void handle(final Object your, final Object other, final String function, final boolean detect) {
    }
}
