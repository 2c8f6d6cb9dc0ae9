/*
 * Calls back for a bundle at most once: the first matching status or bundle event sets notified,
 * and every later event is ignored. Status events for TRIBE_BASE also count. Bundles are matched
 * by reference, not by equals.
 */
package com.evmeto.module.rn.update;

import org.jetbrains.annotations.NotNull;

public abstract class BundleLoadListener {

    public static final int STATUS_READY = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAILED = 3;

    public DYBundle bundle;
    public boolean notified;

    public BundleLoadListener(@NotNull DYBundle bundle) {
        this.bundle = bundle;
    }

    public void onPackageStatus(DYBundle bundle, int status) {
        if ((bundle == DYBundle.TRIBE_BASE || bundle == this.bundle) && !notified) {
            notified = true;
            onStatusChanged(status);
        }
    }

    public void onBundleEvent(DYBundle bundle) {
        if (bundle == this.bundle && !notified) {
            notified = true;
            onBundleChanged(bundle);
        }
    }

    public abstract void onStatusChanged(int status);

    public abstract void onBundleChanged(DYBundle bundle);
}
