package com.evmeto.lib.hawkeye.probe.traceroute;

/**
 * Arguments of a trace route task (the task's "ar" JSON): host, port and maximum hops.
 */
public class TraceRouteArgsBean {
    public String url;
    public int port;
    public int ttl;
}
