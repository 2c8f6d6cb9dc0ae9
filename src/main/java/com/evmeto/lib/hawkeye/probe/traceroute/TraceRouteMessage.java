package com.evmeto.lib.hawkeye.probe.traceroute;

import com.evmeto.lib.hawkeye.probe.BaseMessage;

/**
 * A trace route task: host (in BaseMessage), port and maximum number of hops.
 */
public class TraceRouteMessage extends BaseMessage {
    public int port;
    public int ttl;
}
