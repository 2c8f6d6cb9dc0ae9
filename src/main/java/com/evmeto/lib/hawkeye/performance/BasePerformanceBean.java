package com.evmeto.lib.hawkeye.performance;

import java.io.Serializable;

/**
 * One performance sample ("apm_tp"): CPU share, memory (KB), frames per second and the page shown.
 */
public class BasePerformanceBean implements Serializable {
    public double cpu;
    public int mem;
    public int fps;
    public String page_name;
}
