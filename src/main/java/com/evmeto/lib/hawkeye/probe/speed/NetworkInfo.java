/*
 * Holds the timing record of one speed probe request as plain mutable fields, each with a getter
 * and setter that only read or assign it with no checks, so a value written by either path is the
 * one read back. Every long starts at 0 and stays 0 until assigned, as does responseCode; the
 * strings and the response start null. The HTTP status is the only value tied to another: it
 * changes only when setResponse gets a non-null Response.
 */
package com.evmeto.lib.hawkeye.probe.speed;

import okhttp3.Response;

/**
 * Timings (ms, wall clock) of one speed probe request, filled step by step by SpeedAnalysis from the
 * OkHttp events; *Time fields are durations, the others points in time.
 */
public class NetworkInfo {
    /**
     * Call-level values; a span read off two points is only meaningful when both were written,
     * e.g. end 1500 minus start 1200 gives 300 ms, but an unwritten start of 0 makes end minus
     * start equal the raw end value.
     */
    public long callEndTime;
    public long callFailedTime;
    public long callStartTime;
    public long callTime;
    /**
     * A single point in time, with no start or span beside it, unlike the phase groups that
     * follow.
     */
    public long connectFailedTime;
    /**
     * DNS phase as a start point, end point and span; the same triple repeats for each phase
     * below, so a new phase means three fields plus six accessors in the same order.
     */
    public long dnsEndTime;
    public long dnsStartTime;
    public long dnsTime;
    /**
     * Upload phases: request body here, request headers next, each as a start, end and span
     * triple.
     */
    public long requestBodyEndTime;
    public long requestBodyStartTime;
    public long requestBodyTime;
    public long requestHeadersEndTime;
    public long requestHeadersStartTime;
    public long requestHeadersTime;
    /**
     * Download phases: response body here, response headers next, in the same triple form.
     */
    public long responseBodyEndTime;
    public long responseBodyStartTime;
    public long responseBodyTime;
    public long responseHeadersEndTime;
    public long responseHeadersStartTime;
    public long responseHeadersTime;
    /**
     * TLS handshake triple, kept apart from the TCP connect triple below.
     */
    public long sslEndTime;
    public long sslStartTime;
    public long sslTime;
    public long tcpEndTime;
    public long tcpStartTime;
    public long tcpTime;
    /**
     * Address as text, null until set.
     */
    public String connectIP;
    /**
     * Failure message as text; null means none was set, which differs from an empty message.
     */
    public String error;
    /**
     * Has no setter: it follows the response only through setResponse, so writing the public
     * response field directly leaves it unchanged.
     */
    public int responseCode;
    /**
     * Holding the Response keeps it and its body reachable for as long as this record is.
     */
    public Response response;

    /**
     * The getters and setters from here on read and write the fields above, in the same order as
     * the field list.
     */
    public long getCallEndTime() {
        return callEndTime;
    }

    public void setCallEndTime(long callEndTime) {
        this.callEndTime = callEndTime;
    }

    public long getCallFailedTime() {
        return callFailedTime;
    }

    public void setCallFailedTime(long callFailedTime) {
        this.callFailedTime = callFailedTime;
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public void setCallStartTime(long callStartTime) {
        this.callStartTime = callStartTime;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public long getConnectFailedTime() {
        return connectFailedTime;
    }

    public void setConnectFailedTime(long connectFailedTime) {
        this.connectFailedTime = connectFailedTime;
    }

    public long getDnsEndTime() {
        return dnsEndTime;
    }

    public void setDnsEndTime(long dnsEndTime) {
        this.dnsEndTime = dnsEndTime;
    }

    public long getDnsStartTime() {
        return dnsStartTime;
    }

    public void setDnsStartTime(long dnsStartTime) {
        this.dnsStartTime = dnsStartTime;
    }

    public long getDnsTime() {
        return dnsTime;
    }

    public void setDnsTime(long dnsTime) {
        this.dnsTime = dnsTime;
    }

    public long getRequestBodyEndTime() {
        return requestBodyEndTime;
    }

    public void setRequestBodyEndTime(long requestBodyEndTime) {
        this.requestBodyEndTime = requestBodyEndTime;
    }

    public long getRequestBodyStartTime() {
        return requestBodyStartTime;
    }

    public void setRequestBodyStartTime(long requestBodyStartTime) {
        this.requestBodyStartTime = requestBodyStartTime;
    }

    public long getRequestBodyTime() {
        return requestBodyTime;
    }

    public void setRequestBodyTime(long requestBodyTime) {
        this.requestBodyTime = requestBodyTime;
    }

    public long getRequestHeadersEndTime() {
        return requestHeadersEndTime;
    }

    public void setRequestHeadersEndTime(long requestHeadersEndTime) {
        this.requestHeadersEndTime = requestHeadersEndTime;
    }

    public long getRequestHeadersStartTime() {
        return requestHeadersStartTime;
    }

    public void setRequestHeadersStartTime(long requestHeadersStartTime) {
        this.requestHeadersStartTime = requestHeadersStartTime;
    }

    public long getRequestHeadersTime() {
        return requestHeadersTime;
    }

    public void setRequestHeadersTime(long requestHeadersTime) {
        this.requestHeadersTime = requestHeadersTime;
    }

    public long getResponseBodyEndTime() {
        return responseBodyEndTime;
    }

    public void setResponseBodyEndTime(long responseBodyEndTime) {
        this.responseBodyEndTime = responseBodyEndTime;
    }

    public long getResponseBodyStartTime() {
        return responseBodyStartTime;
    }

    public void setResponseBodyStartTime(long responseBodyStartTime) {
        this.responseBodyStartTime = responseBodyStartTime;
    }

    public long getResponseBodyTime() {
        return responseBodyTime;
    }

    public void setResponseBodyTime(long responseBodyTime) {
        this.responseBodyTime = responseBodyTime;
    }

    public long getResponseHeadersEndTime() {
        return responseHeadersEndTime;
    }

    public void setResponseHeadersEndTime(long responseHeadersEndTime) {
        this.responseHeadersEndTime = responseHeadersEndTime;
    }

    public long getResponseHeadersStartTime() {
        return responseHeadersStartTime;
    }

    public void setResponseHeadersStartTime(long responseHeadersStartTime) {
        this.responseHeadersStartTime = responseHeadersStartTime;
    }

    public long getResponseHeadersTime() {
        return responseHeadersTime;
    }

    public void setResponseHeadersTime(long responseHeadersTime) {
        this.responseHeadersTime = responseHeadersTime;
    }

    public long getSslEndTime() {
        return sslEndTime;
    }

    public void setSslEndTime(long sslEndTime) {
        this.sslEndTime = sslEndTime;
    }

    public long getSslStartTime() {
        return sslStartTime;
    }

    public void setSslStartTime(long sslStartTime) {
        this.sslStartTime = sslStartTime;
    }

    public long getSslTime() {
        return sslTime;
    }

    public void setSslTime(long sslTime) {
        this.sslTime = sslTime;
    }

    public long getTcpEndTime() {
        return tcpEndTime;
    }

    public void setTcpEndTime(long tcpEndTime) {
        this.tcpEndTime = tcpEndTime;
    }

    public long getTcpStartTime() {
        return tcpStartTime;
    }

    public void setTcpStartTime(long tcpStartTime) {
        this.tcpStartTime = tcpStartTime;
    }

    public long getTcpTime() {
        return tcpTime;
    }

    public void setTcpTime(long tcpTime) {
        this.tcpTime = tcpTime;
    }

    public String getConnectIP() {
        return connectIP;
    }

    public void setConnectIP(String connectIP) {
        this.connectIP = connectIP;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Returns 0 until setResponse has received a non-null Response.
     */
    public int getResponseCode() {
        return responseCode;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Also keeps the HTTP status of the response.
     */
    public void setResponse(Response response) {
        // Stored even when null, so setResponse(null) clears the response.
        this.response = response;
        // The code is copied only for a non-null response, so after setResponse(null)
        // getResponseCode still returns the previous status, e.g. 200.
        if (response != null) {
            this.responseCode = response.code();
        }
    }
}
