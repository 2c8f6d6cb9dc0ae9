/*
 * Describes one registered configuration entry: its class name or instance, coordinate,
 * description, key, priority, process stage and flags parsed from strings. Items sort by ascending
 * priority through compareTo. compareTo and toString first hand the call to PatchProxy.proxy and
 * return its result when isSupport is set.
 */
package com.evmeto.init.common.config;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class ConfigInitItem implements Comparable, Serializable {

    public static PatchRedirect patch$Redirect;
    public String appInitClassName;
    public String coordinate;
    public String description;
    public String key;
    public boolean isSingleInstance;
    /**
     * Stays true only with the no-argument constructor; the other constructors overwrite it from a
     * string.
     */
    public boolean cacheData = true;
    public boolean packageConfig;
    public int priority;
    public BaseConfigInit configInit;
    public boolean versionControl;
    public int processStage;

    public ConfigInitItem() {
    }

    @Override
    public int compareTo(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, patch$Redirect, false, 10233,
                new Class[]{Object.class}, int.class);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // When the proxy does not handle the call, the cast throws ClassCastException for any
        // argument that is not a ConfigInitItem.
        return compareTo((ConfigInitItem) o);
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 10232, new Class[0],
                String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Fills the bracketed fields in order with coordinate, priority and description after a
        // fixed indent.
        String format = String.format(
                "        * [%s][优先级=%s][description=%s]",
                coordinate, priority, description);
        return format;
    }

    public int compareTo(ConfigInitItem o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, patch$Redirect, false, 10231,
                new Class[]{ConfigInitItem.class}, int.class);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // Ascending by priority: an item with priority 1 sorts before one with 5, and equal
        // priorities compare as 0.
        return Integer.compare(priority, o.priority);
    }

    public ConfigInitItem(BaseConfigInit configInit, String coordinate, int priority, String description, String version, String key, String packageConfig, String isSingleInstance, String cacheData,int processStage) {
        // Stores the canonical class name of the given instance; the version argument is passed as
        // versionControl and becomes true only for "true" in any case.
        this(configInit.getClass().getCanonicalName(), coordinate, priority, description, version, key, packageConfig, isSingleInstance, cacheData,processStage);
        this.configInit = configInit;
    }

    public ConfigInitItem(String appInitClassName, String coordinate, int priority, String description, String versionControl, String key, String packageConfig, String isSingleInstance, String cacheData,int processStage) {
        this.appInitClassName = appInitClassName;
        this.coordinate = coordinate;
        this.priority = priority;
        this.description = description;
        // Each flag string becomes true only for "true" ignoring case; null or any other text
        // gives false.
        this.versionControl = Boolean.valueOf(versionControl);
        this.key = key;
        this.packageConfig = Boolean.valueOf(packageConfig);
        this.isSingleInstance = Boolean.valueOf(isSingleInstance);
        this.cacheData = Boolean.valueOf(cacheData);
        this.processStage = processStage;
    }

}
