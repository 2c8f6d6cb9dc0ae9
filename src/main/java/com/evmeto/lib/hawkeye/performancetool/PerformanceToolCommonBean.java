package com.evmeto.lib.hawkeye.performancetool;

/**
 * Device info of performance tool messages: app version, client type, device id, OS version, phone model.
 */
public class PerformanceToolCommonBean {
    public String av;
    public String ct;
    public String d;
    public String ov;
    public String pm;
}
