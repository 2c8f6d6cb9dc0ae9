package com.evmeto.lib.hawkeye.performancetool;

import com.evmeto.lib.hawkeye.PerformanceBean;

import java.util.List;

/**
 * Data of one performance tool message: the common device info and the metrics collected since the last one.
 */
public class PerformanceToolDataBean {
    public PerformanceToolCommonBean common;
    public List<PerformanceBean> metrics;
}
