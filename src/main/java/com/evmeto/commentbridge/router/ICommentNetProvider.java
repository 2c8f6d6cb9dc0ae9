/*
 * Provider exposed through the router that lets callers set the comment network retry count and
 * supply the OkHttpClient.
 */
package com.evmeto.commentbridge.router;

import com.evmeto.lib.dyrouter.api.IDYProvider;

import okhttp3.OkHttpClient;

public interface ICommentNetProvider extends IDYProvider {

    /**
     * 网络请求重试次数
     * @param retryCount
     */
    void setRetryCount(int retryCount);

    /**
     * 注入OkHTTPClient
     * @param okHttpClient
     */
    void setHttpClient(OkHttpClient okHttpClient);
}
