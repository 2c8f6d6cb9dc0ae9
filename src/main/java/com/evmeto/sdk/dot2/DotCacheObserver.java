/*
 * Passes app-state notices to DYPointManager. Foreground and background notices become queued
 * requests, and a flush notice schedules a repeating DYWorkManager job that enqueues a flush each
 * time it runs.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;

/**
 * package: com.evmeto.sdk.dot2
 */
public class DotCacheObserver implements AppStatusObserver {
    @Override
    public void onForeground() {
        DYPointManager.getInstance().onAppForeground();
    }

    @Override
    public void onBackground() {
        DYPointManager.getInstance().onAppBackground();
    }

    @Override
    public void onFlush() {
        // flush the cached dots periodically
        DYWorkManager.getContextRequestManager(DYEnvConfig.application).scheduleRepeatingWithPeriod(new NamedRunnable("DotCacheObserver") {
            @Override
            public void execute() {
                // Goes through getInstance, so it relies on init having run first; otherwise flush
                // returns early.
                DYPointManager.getInstance().flush();
            }
        }, 15_000L, 120_000L);
    }
}
