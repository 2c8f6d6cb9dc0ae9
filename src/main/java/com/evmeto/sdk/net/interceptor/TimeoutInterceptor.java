/*
 * Lets a single request override the client's connect, read and write timeouts through header
 * values in milliseconds. The request is then sent onward with those three headers removed.
 */
package com.evmeto.sdk.net.interceptor;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeoutInterceptor implements Interceptor {
    public static PatchRedirect patchRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain}, this, patchRedirect, false, 4120, new Class[]{Chain.class}, Response.class);
        if (proxyResult.isSupport) {
            return (Response) proxyResult.result;
        }
        Request request = chain.request();
        try {
            // 0 means keep the chain's existing timeout, so a missing header or a value of 0
            // changes nothing.
            int connectTimeOut = 0;
            int readTimeOut = 0;
            int writeTimeOut = 0;

            String tempCustomConnectTimeout = request.header("custom_connect_timeout");
            if (tempCustomConnectTimeout != null) {
                // All three values are parsed before any is applied. One malformed header, such as
                // '5s', throws NumberFormatException before any override is set; the error is
                // logged and the request proceeds with the unchanged timeouts.
                connectTimeOut = Integer.valueOf(tempCustomConnectTimeout);
            }

            String tempCustomReadTimeout = request.header("custom_read_timeout");
            if (tempCustomReadTimeout != null) {
                readTimeOut = Integer.valueOf(tempCustomReadTimeout);
            }

            String tempCustomWriteTimeout = request.header("custom_write_timeout");
            if (tempCustomWriteTimeout != null) {
                writeTimeOut = Integer.valueOf(tempCustomWriteTimeout);
            }

            if (connectTimeOut != 0) {
                chain = chain.withConnectTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut != 0) {
                chain = chain.withReadTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut != 0) {
                chain = chain.withWriteTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
        } catch (NumberFormatException e) {
            StepLog.log("TimeoutInterceptor", "设置的超时时间格式不对 == " + e.getMessage());
        }
        // This runs on both the normal and the logged-failure path, so the custom timeout headers
        // are never passed further down the chain.
        return chain.proceed(request.newBuilder()
                .removeHeader("custom_connect_timeout")
                .removeHeader("custom_read_timeout")
                .removeHeader("custom_write_timeout")
                .build());
    }
}
