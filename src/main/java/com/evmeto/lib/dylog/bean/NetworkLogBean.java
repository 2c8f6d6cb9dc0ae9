/*
 * Plain holder with public mutable fields and no behaviour; whoever records a request fills the
 * fields directly, and fields left unset stay 0 or null.
 */
package com.evmeto.lib.dylog.bean;

/**
 * Timings (milliseconds) and connection facts of one network request, written to the log.
 */
public class NetworkLogBean {
    public long callTime;
    public long callStartTime;
    public long dnsTime;
    public long tcpTime;
    public long tlsTime;
    public long requestTime;
    public long responseTime;
    public String cdn;
    public String networkType;
    public String url;
    public int code;
    public String error;
    public String operator;
    public String ip;
    public String requestHeader;
    public String responseHeader;
    public String locDns;
    public String connectIp;
    public long requestBodyLength;
    public String requestId;
    public String protocol;
}
