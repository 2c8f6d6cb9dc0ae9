package com.evmeto.lib.hawkeye.path;

import java.io.Serializable;

/**
 * One page path record ("apm_path").
 * type: 0 app start, 1 to background, 2 back to foreground, 4 page paused.
 */
public class PathBean implements Serializable {
    public int type;
    /** Activity class name. */
    public String page_root;
    /** Load time of the page (ms). */
    public long prf_load;
    /** Time the page was shown (ms). */
    public long prf_stay;
    /** CPU share when drawn. */
    public double appcpu;
    /** Average frames per second. */
    public long avfps;
    /** Memory increase since the page was created (KB). */
    public int icmem;
    /** Main-thread stalls since the last record. */
    public int stucot;
}
