package com.evmeto.lib.hawkeye.probe.ping;

import com.evmeto.lib.hawkeye.probe.BaseMessage;

/**
 * A ping probe task: host (in BaseMessage) and number of packets.
 */
public class PingMessage extends BaseMessage {
    public int count;
}
