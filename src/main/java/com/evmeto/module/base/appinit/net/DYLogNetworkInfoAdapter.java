/*
 * Turns the network SDK's per-request record into a NetworkLogBean for the logging library. adapt
 * fulfils the DYNetworkInfoAdapter interface by delegating to buildLogBean, which
 * NetWorkInfoLogUtils also calls directly. Each method first asks the patch proxy, and its own
 * body runs only when the proxy reports no support.
 */
package com.evmeto.module.base.appinit.net;

import com.evmeto.lib.dylog.bean.NetworkLogBean;
import com.evmeto.lib.encryption.EncryptionConstants;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.eventlistener.DYNetworkInfoAdapter;
import com.evmeto.sdk.net.eventlistener.DYTelephonyManager;
import com.evmeto.sdk.net.eventlistener.NetworkInfo;

import okhttp3.HttpUrl;

public class DYLogNetworkInfoAdapter implements DYNetworkInfoAdapter {
    public static PatchRedirect patchRedirect217;

    @Override
    public Object adapt(NetworkInfo networkInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{networkInfo}, this, patchRedirect217, false, 215, new Class[]{NetworkInfo.class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }
        return buildLogBean(networkInfo);
    }

    /**
     * Status, error message, host, request id, protocol, remote address and request body size are
     * copied straight across. Only the two combined durations and the URL are derived.
     */
    public NetworkLogBean buildLogBean(NetworkInfo networkInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{networkInfo}, this, patchRedirect217, false, 215, new Class[]{NetworkInfo.class}, NetworkLogBean.class);
        if (proxyResult.isSupport) {
            return (NetworkLogBean) proxyResult.result;
        }
        NetworkLogBean netWorkLogInfo = new NetworkLogBean();
        netWorkLogInfo.callStartTime = networkInfo.getStartTime();
        netWorkLogInfo.dnsTime = networkInfo.getDnsDuration();
        netWorkLogInfo.tcpTime = networkInfo.getConnectDuration();
        netWorkLogInfo.tlsTime = networkInfo.getSecureConnectDuration();
        // Request time is the header duration plus the body duration. Any negative sum is stored
        // as -1, so the log holds one sentinel value instead of an arbitrary negative number.
        // Example: headers 5 and body -10 give -5, which is logged as -1.
        long reqDuration = networkInfo.getRequestHeadersDuration() + networkInfo.getRequestBodyDuration();
        netWorkLogInfo.requestTime = reqDuration < 0 ? -1 : reqDuration;
        long respustDuration = networkInfo.getResponseHeadersDuration() + networkInfo.getResponseBodyDuration();
        netWorkLogInfo.responseTime = respustDuration < 0 ? -1 : respustDuration;
        // The network type label comes from the SDK's error code, not from a separate connectivity
        // query.
        netWorkLogInfo.networkType = DYTelephonyManager.getNetworkTypeName(networkInfo.getErrorCode());
        String url = networkInfo.getUrl();
        // When the URL starts with this prefix, the prefix is replaced by the value of the host
        // query parameter. client_sys is then added, and the host, retryTimes, name_time and
        // auth_position parameters are removed. If host is absent or the rewritten URL does not
        // parse, the original URL is logged unchanged.
        if (url.startsWith("https://tmd")) {
            String host = HttpUrl.get(url).queryParameter("host");
            if (host != null) {
                HttpUrl httpUrl = HttpUrl.parse(url.replaceAll("https://tmd", host));
                if (httpUrl != null) {
                    url = httpUrl.newBuilder()
                            .addQueryParameter("client_sys", EncryptionConstants.CLIENT_SYS)
                            .removeAllQueryParameters("host")
                            .removeAllQueryParameters("retryTimes")
                            .removeAllQueryParameters("name_time")
                            .removeAllQueryParameters("auth_position")
                            .build()
                            .toString();
                }
            }
        }
        netWorkLogInfo.url = url;
        netWorkLogInfo.code = networkInfo.getStatusCode();
        netWorkLogInfo.error = networkInfo.getMessage();
        netWorkLogInfo.cdn = networkInfo.getHost();
        netWorkLogInfo.requestId = networkInfo.getRequestId();
        netWorkLogInfo.protocol = networkInfo.getProtocol();
        // Headers are stringified only when present; otherwise responseHeader keeps the bean's
        // default.
        if (networkInfo.getResponseHeaders() != null) {
            netWorkLogInfo.responseHeader = networkInfo.getResponseHeaders().toString();
        }
        netWorkLogInfo.connectIp = networkInfo.getRemoteAddress();
        netWorkLogInfo.requestBodyLength = networkInfo.getRequestBodyBytes();
        return netWorkLogInfo;
    }
}
