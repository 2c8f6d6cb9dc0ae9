// Stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), which would talk to
// Aliyun's servers: objects are PUT over plain HTTP to the endpoint the app hands the client when it is
// an http:// address (the backend stand-in's), else recorded locally; no outside host is called. Only
// the members this app uses.
package com.alibaba.sdk.android.oss;

/** An error answer from the storage service. */
public class ServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId, String hostId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
