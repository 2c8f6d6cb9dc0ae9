package com.evmeto.lib.hawkeye.probe.dns;

/**
 * Arguments of a DNS probe task (the task's "ar" JSON): the host name to resolve.
 */
public class DNSArgsMessage {
    public String url;
}
