package com.evmeto.module.rn.performance;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * Report of one page load ("rn_load_prf"), built by PerformanceMonitor from a LoadTimeInfo.
 * Durations are in ms from the activity start.
 */
public class RnLoadTimeBean implements Serializable {
    public static PatchRedirect patchRedirect;

    public long prf_ro_in;
    public long prf_js_cons;
    public long prf_js_moun;
    public long prf_vi_layo;
    public long prf_js_upd;
    public long prf_lo_end;
    public int lo_typ;
    public boolean is_lo_da;
    public boolean lo_bas;
    /**
     * Null when the load had no exception and was not a full load.
     */
    public Boolean is_lo_exc;
    /**
     * Load steps that were never reached (2 root view, 3 JS construct, 4 JS mount, 5 layout).
     */
    public List<Integer> lac_poi;
    public boolean is_full;
    public String lo_tag;
}
