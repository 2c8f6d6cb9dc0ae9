/*
 * Mutable status record for one bundle: the state starts at None, with force-update flag and
 * latest and current configs.
 */
package com.evmeto.module.rn.update;

public class DYBundleInfo {
    public DYBundleState state = DYBundleState.None;
    public boolean forceUpdate = false;
    public DYBundle bundle;
    public RnPackageConfig latestConfig;
    public RnPackageConfig currentConfig;

    public DYBundleInfo(DYBundle bundle) {
        this.bundle = bundle;
    }
}
