package com.evmeto.lib.hawkeye.network;

import okhttp3.Headers;

/**
 * 网络请求的类
 */
public class NetworkBean {
    /** 耗时分布接口请求的相关参数:
     * prf_dns(毫秒)：dns时间
     * con_ip(N/A)：设备连接的ip
     * loc_dns(N/A)：设备的本地域名服务器
     * prf_tcp(毫秒)：TCP连接时间
     * prf_tls(毫秒)：TLS连接时间
     * prf_st(毫秒)：发出请求到服务端接收请求的时间
     * prf_ed(毫秒)：服务端返回第一个字节到客户端接收的时间
     * prf_full(毫秒)：发出请求到接收完成的时间
     * prf_fp(毫秒)：服务器响应时间
     * prf_http(毫秒)：数据传输时间（？）
     * prf_get(毫秒)：get协议的下载时间
     * cdn(N/A)：cdn提供商的名字
     */
    public long prf_dns;
    /**
     * These timing fields are in milliseconds. The String fields hold names or addresses, not
     * durations.
     */
    public String con_ip;
    public String loc_dns;
    public long prf_tcp;
    public long prf_tls;
    public long prf_st;
    public long prf_ed;
    public long prf_full;
    public long prf_fp;
    public long prf_http;
    public long prf_get;
    public String cdn;

    /** 标识接口api相关的参数:
     * bau(N/A)：             所属业务单元
     * u(N/A)：               记录通过http访问接口或者下载文件，URL相关的信息，不需要完整地址，只需要去除参数后的主体部分
     * net(N/A)：             有线(wire)，2G(2g)，3G(3g)，4G(4g)，无网络(unreachable)
     * stat(N/A)：            1成功 0失败
     * errcode(N/A)：         http code 或app code 或 原生的error
     * errdet(N/A)：          errmsg（errcode为error时的信息）
     * buserrcode(N/A)：      业务的errcode，若无业务码，则与errcode相同
     * buserrdet(N/A)：       业务的errmsg，若无业务信息，则与errdet相同
     * xreqid(N/A)：          贯穿客户端调用上下游的唯一id（登录接口会有该id）
     * tid(N/A)               请求traceId
     */
    public String bau;
    public String u;
    public String net;
    /**
     * 1 means success and 0 means failure.
     */
    public int stat;
    public String errcode;
    public String errdet;
    public String buserrcode;
    public String buserrdet;
    public String xreqid;
    public String tid;

    /**
     * Transient, so serializers that honor the modifier leave it out of the uploaded data. It is
     * kept only so the x-dy-traceid header can be read for sampling.
     */
    public transient Headers requestHeader;
}
