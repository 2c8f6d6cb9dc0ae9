/*
 * Optionally tags each outgoing request with a random x-dy-traceid header and forwards it down the
 * chain. When a response comes back, it passes the call, context, listener and response to
 * DYNetworkInfoAnalysis.onCallSucceeded, then returns the response. The static traceIdEnabled flag
 * is read on every intercept, so changing it affects all instances and all later calls.
 */
package com.evmeto.sdk.net.interceptor;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.eventlistener.AnalysisListener;
import com.evmeto.sdk.net.eventlistener.DYNetworkInfoAnalysis;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AnalysisInterceptor implements Interceptor {
    public static PatchRedirect patchRedirect;
    public Context context;
    public AnalysisListener listener;
    public Random random = new Random();

    public static boolean traceIdEnabled = true;

    public AnalysisInterceptor(Context context, AnalysisListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds 16 random hex digits, the first from 0-7 and the rest from 0-15, then appends a colon
     * and the same 16 digits again, then ':0:02'. Last comes a number below 10000, zero-padded to
     * four digits with no separator. For example, a draw of 37 ends the value with ':0:020037'.
     */
    private String generateTraceId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4067, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            if (i == 0) {
                sb.append(Integer.toHexString(random.nextInt(8)));
            } else {
                sb.append(Integer.toHexString(random.nextInt(16)));
            }
        }
        String prefix = sb.toString();
        sb.append(":").append(prefix);
        sb.append(":").append("0").append(":").append("02");
        String port = String.valueOf(random.nextInt(10000));
        int portLength = port.length();
        if (portLength < 4) {
            for (int i = 0; i < 4 - portLength; i++) {
                sb.append("0");
            }
        }
        sb.append(port);
        return sb.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain}, this, patchRedirect, false, 4066, new Class[]{Chain.class}, Response.class);
        if (proxyResult.isSupport) {
            return (Response) proxyResult.result;
        }
        Call call = chain.call();
        Request request = chain.request();
        if (traceIdEnabled) {
            request = request.newBuilder()
                    .addHeader("x-dy-traceid", generateTraceId())
                    .build();
        }
        // If chain.proceed throws, the analysis callback is skipped and the exception propagates
        // to the caller.
        Response response = chain.proceed(request);
        DYNetworkInfoAnalysis.onCallSucceeded(call, context, listener, response);
        return response;
    }
}
