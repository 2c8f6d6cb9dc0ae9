package com.evmeto.lib.hawkeye.probe.dns;

import com.evmeto.lib.hawkeye.probe.BaseMessage;

/**
 * A DNS probe task; host is the name to resolve.
 */
public class DNSMessage extends BaseMessage {
}
