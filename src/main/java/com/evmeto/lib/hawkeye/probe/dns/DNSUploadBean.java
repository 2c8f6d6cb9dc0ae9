package com.evmeto.lib.hawkeye.probe.dns;

import com.evmeto.lib.hawkeye.probe.BaseUploadBean;

import java.util.List;

/**
 * Result of a DNS probe: the resolved addresses and their /24 gateways (x.y.z.1).
 */
public class DNSUploadBean extends BaseUploadBean {
    public List<String> ips;
    public List<String> ipGroup;

    @Override
    public String toString() {
        return "DNSUploadBean{url='" + url + "', ips=" + ips + ", ipGroup=" + ipGroup + ", put='" + put + "'}";
    }
}
