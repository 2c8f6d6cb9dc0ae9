package com.evmeto.lib.hawkeye.probe.speed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Completes the speed probe timings: when the response (or failure) arrives, SpeedAnalysis finishes the
 * call's record and hands it to the listener, with a copy of the body (up to 1 MB) so the caller's body
 * stays readable.
 */
public class AnalysisInterceptor implements Interceptor {

    public static final long MAX_BODY_BYTES = 1024 * 1024;

    public final AnalysisListener listener;

    public AnalysisInterceptor(AnalysisListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            SpeedAnalysis.onCallFailed(chain.call(), e.getMessage(), listener);
            throw e;
        }
        Response copy = response.newBuilder().body(response.peekBody(MAX_BODY_BYTES)).build();
        SpeedAnalysis.onCallEnd(chain.call(), copy, listener);
        return response;
    }
}
