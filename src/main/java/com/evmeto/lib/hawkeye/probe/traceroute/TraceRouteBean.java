package com.evmeto.lib.hawkeye.probe.traceroute;

/**
 * One hop of a trace route: hop number, address that answered ("*" when none) and round-trip time in ms.
 */
public class TraceRouteBean {
    public int ttl;
    public String ip;
    public double time;

    @Override
    public String toString() {
        return ttl + " " + ip + " " + time + "ms";
    }
}
