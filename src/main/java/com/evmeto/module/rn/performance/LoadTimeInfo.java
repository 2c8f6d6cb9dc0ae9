package com.evmeto.module.rn.performance;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Load times of one React Native page, keyed by its module name in PerformanceMonitor. All times
 * are System.currentTimeMillis() values, 0 while not reached yet.
 */
public class LoadTimeInfo {
    public static PatchRedirect patchRedirect;

    public String moduleName;
    /**
     * Time the page's activity started the load.
     */
    public long startTime;
    public boolean activityCreated;
    /**
     * 2: bundle already loaded, 1: downloaded but not loaded, 0: neither.
     */
    public int loadType;
    /**
     * True when the base bundle still had to be loaded.
     */
    public boolean loadBase;
    public long roInTime;
    public long jsConsTime;
    public long jsMountTime;
    public long viewLayoutTime;
    public long jsUpdateTime;
    public long loadEndTime;
    public boolean loadException;
    public boolean isFull;
    public String tag;

    public LoadTimeInfo(String moduleName, long startTime) {
        this.moduleName = moduleName;
        this.startTime = startTime;
    }
}
