/*
 * Holds the timing and details of one HTTP call. It keeps start/end timestamp pairs for the DNS,
 * connect, TLS, request-header, request-body, response-header and response-body phases, plus a
 * stored duration for each phase. It also keeps the call's URL, host, protocol, headers, status,
 * error details and byte counts. Every field is public and also has a plain getter or setter, so a
 * writer can fill it either way; nothing here computes a duration from its timestamps. A timestamp
 * of 0 means the phase was not recorded, and the seven phase-duration getters use this to report
 * -1 for a phase that has a start but no end yet.
 */
package com.evmeto.sdk.net.eventlistener;

import com.evmeto.lib.huskar.base.PatchRedirect;

import okhttp3.Headers;
import okhttp3.Response;

public class NetworkInfo {
    public static PatchRedirect patchRedirect;
    /**
     * Call-level timestamps, stored and returned as given; unlike the phase pairs below, no getter
     * compares them with each other.
     */
    public long callStart;
    public long callEnd;

    /**
     * requestStart and startTime have their own setters and getters but are not consulted by any
     * phase-duration getter.
     */
    public long requestStart;

    /**
     * 开始DNS解析的时间戳
     */
    public long dnsStart;

    /**
     * DNS解析结束的时间戳
     */
    public long dnsEnd;

    /**
     * 开始连接的时间戳
     */
    public long connectStart;

    /**
     * 连接结束的时间戳
     */
    public long connectEnd;
    /**
     * 开始必要的安全握手的时间戳.
     */
    public long secureConnectStart;

    /**
     * 完成必要的安全握手的时间戳
     */
    public long secureConnectEnd;

    /**
     * 建立连接获取到的时间戳
     */
    public long connectionAcquired;

    /**
     * 开始写requestHeaders的时间戳
     */
    public long requestHeadersStart;

    /**
     * 写requestHeaders结束的时间戳
     */
    public long requestHeadersEnd;

    /**
     * 开始写requestBody的时间戳
     */
    public long requestBodyStart;

    /**
     * 写requestBody结束的时间戳
     */
    public long requestBodyEnd;

    /**
     * 开始读取responseHeaders的时间戳
     */
    public long responseHeadersStart;

    /**
     * 读取responseHeaders结束的时间戳
     */
    public long responseHeadersEnd;

    /**
     * 开始读取responseBody的时间戳
     */
    public long responseBodyStart;

    /**
     * 读取responseBoy结束的时间戳
     */
    public long responseBodyEnd;

    /**
     * The Response object is kept separately from statusCode and responseHeaders; setting one does
     * not fill in the others, so a writer must set each one it needs.
     */
    public Response response;
    public String url;
    public String remoteAddress;
    public long startTime;
    /**
     * errorCode and message are set and read only through their own accessors; nothing here ties
     * them to statusCode or response.
     */
    public int errorCode;
    public String message;

    /**
     * Plain strings set only through their setters; host is not derived from url here, so the two
     * can disagree if written inconsistently.
     */
    public String requestId;
    public String host;
    public String protocol;

    /**
     * statusCode is not read from response, so it stays 0 until setStatusCode is called.
     */
    public int statusCode;

    /**
     * Durations are stored, not derived. If setDnsDuration or a sibling setter is never called,
     * the getter returns 0 even when both timestamps exist. For example, dnsStart=100 and
     * dnsEnd=130 with no setDnsDuration still yields 0.
     */
    public long dnsDuration;
    public long connectDuration;
    public long secureConnectDuration;
    public long requestHeadersDuration;
    public long requestBodyDuration;
    public long responseHeadersDuration;
    public long responseBodyDuration;


    /**
     * Both may be null until set; the getters return them exactly as stored.
     */
    public Headers requestHeaders;
    public Headers responseHeaders;

    /**
     * Returns -1 while reading has started but responseBodyEnd is still 0. For example,
     * responseBodyStart=500 and responseBodyEnd=0 give -1 whatever responseBodyDuration holds.
     * With both timestamps 0, the stored duration (0 if never set) is returned.
     */
    public long getResponseBodyDuration() {
        if (responseBodyStart != 0 && responseBodyEnd == 0) {
            return -1;
        }
        return responseBodyDuration;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Headers getResponseHeaders() {
        return responseHeaders;
    }

    public long getResponseHeadersEnd() {
        return responseHeadersEnd;
    }

    public long getResponseHeadersStart() {
        return responseHeadersStart;
    }

    /**
     * Same rule for the response-header phase: a non-zero start with a zero end gives -1,
     * otherwise the stored duration.
     */
    public long getResponseHeadersDuration() {
        if (responseHeadersStart != 0 && responseHeadersEnd == 0) {
            return -1;
        }
        return responseHeadersDuration;
    }

    public long getSecureConnectEnd() {
        return secureConnectEnd;
    }

    public long getSecureConnectStart() {
        return secureConnectStart;
    }

    /**
     * Same rule for the secure handshake: a handshake that began but has no end timestamp reports
     * -1.
     */
    public long getSecureConnectDuration() {
        if (secureConnectStart != 0 && secureConnectEnd == 0) {
            return -1;
        }
        return secureConnectDuration;
    }

    public long getConnectEnd() {
        return connectEnd;
    }

    public long getConnectStart() {
        return connectStart;
    }

    /**
     * Same rule for the connect phase; a connect still in progress, or one that never recorded
     * connectEnd, reports -1.
     */
    public long getConnectDuration() {
        if (connectStart != 0 && connectEnd == 0) {
            return -1;
        }
        return connectDuration;
    }

    /**
     * Byte counts have no sentinel: 0 is returned both when nothing was transferred and when the
     * count was never set.
     */
    public long requestBodyBytes;
    public long responseBodyBytes;


    public String getUrl() {
        return url;
    }

    /**
     * connectFailedTime has no paired start field and no -1 rule; its getter returns it as stored.
     */
    public long connectFailedTime;

    public long getConnectFailedTime() {
        return connectFailedTime;
    }

    public void setConnectFailedTime(long connectFailedTime) {
        this.connectFailedTime = connectFailedTime;
    }

    public void setCallEnd(long callEnd) {
        this.callEnd = callEnd;
    }

    public void setRequestStart(long requestStart) {
        this.requestStart = requestStart;
    }

    public void setCallStart(long callStart) {
        this.callStart = callStart;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setConnectionAcquired(long connectionAcquired) {
        this.connectionAcquired = connectionAcquired;
    }

    public void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setDnsEnd(long dnsEnd) {
        this.dnsEnd = dnsEnd;
    }

    public void setDnsStart(long dnsStart) {
        this.dnsStart = dnsStart;
    }

    /**
     * The duration is stored as given and is not checked against dnsStart and dnsEnd, so the
     * writer keeps the three consistent.
     */
    public void setDnsDuration(long dnsDuration) {
        this.dnsDuration = dnsDuration;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHost(String host) {
        this.host = host;
    }


    public void setRequestBodyEnd(long requestBodyEnd) {
        this.requestBodyEnd = requestBodyEnd;
    }

    public void setRequestBodyBytes(long requestBodyBytes) {
        this.requestBodyBytes = requestBodyBytes;
    }

    public void setRequestBodyStart(long requestBodyStart) {
        this.requestBodyStart = requestBodyStart;
    }

    public void setRequestBodyDuration(long requestBodyDuration) {
        this.requestBodyDuration = requestBodyDuration;
    }

    public void setRequestHeaders(Headers requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRequestHeadersEnd(long requestHeadersEnd) {
        this.requestHeadersEnd = requestHeadersEnd;
    }

    public void setRequestHeadersStart(long requestHeadersStart) {
        this.requestHeadersStart = requestHeadersStart;
    }

    public void setRequestHeadersDuration(long requestHeadersDuration) {
        this.requestHeadersDuration = requestHeadersDuration;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setResponseBodyEnd(long responseBodyEnd) {
        this.responseBodyEnd = responseBodyEnd;
    }

    public void setResponseBodyBytes(long responseBodyBytes) {
        this.responseBodyBytes = responseBodyBytes;
    }

    public void setResponseBodyStart(long responseBodyStart) {
        this.responseBodyStart = responseBodyStart;
    }

    public void setResponseBodyDuration(long responseBodyDuration) {
        this.responseBodyDuration = responseBodyDuration;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResponseHeaders(Headers responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setResponseHeadersEnd(long responseHeadersEnd) {
        this.responseHeadersEnd = responseHeadersEnd;
    }

    public void setResponseHeadersStart(long responseHeadersStart) {
        this.responseHeadersStart = responseHeadersStart;
    }

    public void setResponseHeadersDuration(long responseHeadersDuration) {
        this.responseHeadersDuration = responseHeadersDuration;
    }

    public void setSecureConnectEnd(long secureConnectEnd) {
        this.secureConnectEnd = secureConnectEnd;
    }

    public void setSecureConnectStart(long secureConnectStart) {
        this.secureConnectStart = secureConnectStart;
    }

    public void setSecureConnectDuration(long secureConnectDuration) {
        this.secureConnectDuration = secureConnectDuration;
    }

    public void setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
    }

    public void setConnectStart(long connectStart) {
        this.connectStart = connectStart;
    }

    public void setConnectDuration(long connectDuration) {
        this.connectDuration = connectDuration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCallEnd() {
        return callEnd;
    }

    public long getRequestStart() {
        return requestStart;
    }

    public long getCallStart() {
        return callStart;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getConnectionAcquired() {
        return connectionAcquired;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public long getDnsEnd() {
        return dnsEnd;
    }

    public long getDnsStart() {
        return dnsStart;
    }

    /**
     * A DNS lookup that started (dnsStart non-zero) but has dnsEnd still 0 reports -1 instead of
     * the stored dnsDuration.
     */
    public long getDnsDuration() {
        if (dnsStart != 0 && dnsEnd == 0) {
            return -1;
        }
        return dnsDuration;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getHost() {
        return host;
    }


    public long getRequestBodyEnd() {
        return requestBodyEnd;
    }

    public long getRequestBodyBytes() {
        return requestBodyBytes;
    }

    public long getRequestBodyStart() {
        return requestBodyStart;
    }

    /**
     * Same rule for the request-body phase: a non-zero requestBodyStart with requestBodyEnd still
     * 0 gives -1.
     */
    public long getRequestBodyDuration() {
        if (requestBodyStart != 0 && requestBodyEnd == 0) {
            return -1;
        }
        return requestBodyDuration;
    }

    public Headers getRequestHeaders() {
        return requestHeaders;
    }

    public String getProtocol() {
        return protocol;
    }

    public long getRequestHeadersEnd() {
        return requestHeadersEnd;
    }

    public long getRequestHeadersStart() {
        return requestHeadersStart;
    }

    /**
     * Same rule for the request-header phase: a non-zero requestHeadersStart with
     * requestHeadersEnd still 0 gives -1.
     */
    public long getRequestHeadersDuration() {
        if (requestHeadersStart != 0 && requestHeadersEnd == 0) {
            return -1;
        }
        return requestHeadersDuration;
    }

    public Response getResponse() {
        return response;
    }

    public long getResponseBodyEnd() {
        return responseBodyEnd;
    }

    public long getResponseBodyBytes() {
        return responseBodyBytes;
    }

    public long getResponseBodyStart() {
        return responseBodyStart;
    }
}
