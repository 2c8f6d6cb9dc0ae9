package com.evmeto.lib.hawkeye.performancetool;

/**
 * Message sent to the performance tool over its WebSocket: an event name and its data.
 */
public class BasePerformanceToolBean {
    public String event;
    public PerformanceToolDataBean data;
}
