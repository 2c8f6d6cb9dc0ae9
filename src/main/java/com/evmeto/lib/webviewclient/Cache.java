/*
 * Holds the metadata of one cached response (file location, MIME type, encoding, status code,
 * reason phrase and headers) that BasicWebViewClient uses to rebuild a WebResourceResponse.
 * Implementing Serializable lets instances be written with Java object serialization.
 */
package com.evmeto.lib.webviewclient;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.Map;

public class Cache implements Serializable {
    public static PatchRedirect patch$Redirect;
    public String encoding;
    public String filePath;
    public String mimeType;
    public String progress;
    /**
     * reasonPhrase, responseHeaders and statusCode have no accessors and are read directly as
     * fields by BasicWebViewClient.
     */
    public String reasonPhrase;
    public Map<String, String> responseHeaders;
    /**
     * Defaults to 200, so an entry passes the statusCode != 0 check in shouldInterceptRequest
     * unless something sets it to 0.
     */
    public int statusCode = HttpURLConnection.HTTP_OK;
    public long startTime;

    public String getEncoding() {
        return this.encoding;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getProgress() {
        return this.progress;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 1804, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // statusCode, reasonPhrase and responseHeaders are left out of this text.
        return "Cache{, startTime=" + this.startTime + ", progress='" + this.progress + '\'' + ", mimeType='" + this.mimeType + '\'' + ", encoding='" + this.encoding + '\'' + ", filePath='" + this.filePath + '\'' + '}';
    }
}
