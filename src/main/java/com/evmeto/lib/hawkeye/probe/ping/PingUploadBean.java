package com.evmeto.lib.hawkeye.probe.ping;

import com.evmeto.lib.hawkeye.probe.BaseUploadBean;

/**
 * Result of a ping probe: round-trip times (ms), address, lost packets and, when some were lost, the
 * raw output.
 */
public class PingUploadBean extends BaseUploadBean {
    public Double avg;
    public Double max;
    public Double min;
    public String ip;
    public int loss;
    public String info;

    @Override
    public String toString() {
        return "PingUploadBean{url='" + url + "', ip='" + ip + "', avg=" + avg + ", max=" + max + ", min=" + min
                + ", loss=" + loss + ", put='" + put + "'}";
    }
}
