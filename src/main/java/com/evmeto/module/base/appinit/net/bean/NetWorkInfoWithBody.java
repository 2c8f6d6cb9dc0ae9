/*
 * Extends a network log record with a response body field. The constructor copies every timing,
 * address, header and status field from an existing NetworkLogBean, and toString renders them all,
 * plus body, as one line. The constructor does not fill body, so a caller must assign it after
 * construction.
 */
package com.evmeto.module.base.appinit.net.bean;

import com.evmeto.lib.dylog.bean.NetworkLogBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class NetWorkInfoWithBody extends NetworkLogBean {
    public static PatchRedirect patchRedirect;
    /**
     * Public, mutable and shared by all instances; its default is 10 * 1024 = 10240.
     */
    public static long maxBodyLength = 10 * 1024;

    /**
     * Stays null until a caller assigns it, because the copy constructor leaves it untouched, and
     * toString then prints body='null'.
     */
    public String body;

    public NetWorkInfoWithBody(NetworkLogBean base) {

        // Each value is assigned field by field, not cloned, so reference-typed values such as the
        // headers end up shared with base. A null base throws NullPointerException here.
        this.callTime = base.callTime;
        this.callStartTime = base.callStartTime;
        this.dnsTime = base.dnsTime;
        this.tcpTime = base.tcpTime;
        this.tlsTime = base.tlsTime;
        this.requestTime = base.requestTime;
        this.responseTime = base.responseTime;
        this.cdn = base.cdn;
        this.networkType = base.networkType;
        this.url = base.url;
        this.code = base.code;
        this.error = base.error;
        this.operator = base.operator;
        this.ip = base.ip;
        this.requestHeader = base.requestHeader;
        this.responseHeader = base.responseHeader;
        this.locDns = base.locDns;
        this.connectIp = base.connectIp;
        this.requestBodyLength = base.requestBodyLength;
    }

    @Override
    public String toString() {
        // When the proxy reports isSupport, its result replaces the string built below; otherwise
        // the concatenation runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 257, new Class[0], String.class);
        return !result.isSupport ? "NetWorkInfoWithBody{" +
                ", callTime=" + callTime +
                ", callStartTime=" + callStartTime +
                ", DNSTime=" + dnsTime +
                ", TCPTime=" + tcpTime +
                ", TLSTime=" + tlsTime +
                ", requestTime=" + requestTime +
                ", responseTime=" + responseTime +
                ", cdn='" + cdn + '\'' +
                ", networkType='" + networkType + '\'' +
                ", url='" + url + '\'' +
                ", code=" + code +
                ", error='" + error + '\'' +
                ", operator='" + operator + '\'' +
                ", ip='" + ip + '\'' +
                ", requestHeader='" + requestHeader + '\'' +
                ", responseHeader='" + responseHeader + '\'' +
                ", locDNS='" + locDns + '\'' +
                ", connectIP='" + connectIp + '\'' +
                ", requestBodyLength=" + requestBodyLength +
                "body='" + body + '\'' +
                '}' : (String) result.result;
    }
}
