package com.evmeto.lib.hawkeye.probe.upload;

import com.evmeto.lib.hawkeye.PerformanceBean;
import com.evmeto.lib.hawkeye.probe.BaseUploadBean;

/**
 * Record of one probe run: the task's arguments (ar), probe kind (c), task version (cv), message type
 * (t), network type (nw) and the result (e).
 */
public class ProbePerformanceBean extends PerformanceBean<BaseUploadBean> {
    public String ar;
    public String c;
    public long cv;
    public int t;
    public String nw;
}
