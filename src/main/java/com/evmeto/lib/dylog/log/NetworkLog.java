/*
 * Flattens a NetworkLogBean describing one request into a JSON string and logs it to DYLog under
 * the tag "Net". The bean supplies timings for the call, DNS, TCP, TLS, request and response
 * phases, along with URL, status code, error, headers, addresses and network details. log formats
 * through toJson. Both methods first defer to PatchProxy.proxy and return early when its result
 * reports isSupport.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.bean.NetworkLogBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkLog {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "Net";

    /**
     * 网络请求日志
     */
    @Deprecated
    public static void log(NetworkLogBean bean){
        if (PatchProxy.proxy(new Object[]{bean}, null, patchRedirect, true, 622, new Class[]{NetworkLogBean.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLog.info(TAG, toJson(bean));
    }

    /**
     * Builds the object field by field; most key names match the bean's fields, but DNSTime,
     * TCPTime and TLSTime differ in case from dnsTime, tcpTime and tlsTime. A null bean throws
     * NullPointerException, which the JSONException handler does not catch. A JSONException stops
     * the remaining puts, and the keys written so far are returned.
     */
    public static String toJson(NetworkLogBean bean){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bean}, null, patchRedirect, true, 621, new Class[]{NetworkLogBean.class}, String.class);

        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }

        JSONObject json = new JSONObject();
        try{
            json.put("callTime", bean.callTime);
            json.put("callStartTime", bean.callStartTime);
            json.put("DNSTime", bean.dnsTime);
            json.put("TCPTime", bean.tcpTime);
            json.put("TLSTime", bean.tlsTime);
            json.put("requestTime", bean.requestTime);
            json.put("responseTime", bean.responseTime);
            json.put("cdn", bean.cdn);
            json.put("networkType", bean.networkType);
            json.put("url", bean.url);
            json.put("code", bean.code);
            json.put("error", bean.error);
            json.put("operator", bean.operator);
            json.put("ip", bean.ip);
            json.put("requestHeader", bean.requestHeader);
            json.put("responseHeader", bean.responseHeader);
            // connectIP reads connectIp and locDNS reads locDns.
            json.put("connectIP", bean.connectIp);
            json.put("locDNS", bean.locDns);
            json.put("requestBodyLength", bean.requestBodyLength);
        }catch (JSONException e){
        }

        return json.toString();
    }
}
