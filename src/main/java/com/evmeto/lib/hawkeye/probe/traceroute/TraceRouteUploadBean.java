package com.evmeto.lib.hawkeye.probe.traceroute;

import com.evmeto.lib.hawkeye.probe.BaseUploadBean;

import java.util.List;

/**
 * Result of a trace route probe: the hops in order.
 */
public class TraceRouteUploadBean extends BaseUploadBean {
    public List<TraceRouteBean> routes;

    @Override
    public String toString() {
        return "TraceRouteUploadBean{url='" + url + "', routes=" + routes + ", put='" + put + "'}";
    }
}
