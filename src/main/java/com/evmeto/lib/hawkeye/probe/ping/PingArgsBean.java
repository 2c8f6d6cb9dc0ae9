package com.evmeto.lib.hawkeye.probe.ping;

/**
 * Arguments of a ping probe task (the task's "ar" JSON): host and number of packets.
 */
public class PingArgsBean {
    public String url;
    public int count;
}
