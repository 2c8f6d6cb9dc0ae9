/*
 * Holds one OkHttp client, built when the class loads, that sends every request through a
 * RequestInterceptor; getInstance returns the static instance that shares it.
 */
package com.evmeto.lib.hawkeye.okhttp;

import com.evmeto.lib.hawkeye.RequestInterceptor;

import okhttp3.OkHttpClient;

public class OkHttpClientManager {
    public static OkHttpClientManager okhttpClientManager = new OkHttpClientManager();
    public OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new RequestInterceptor()).build();

    public static OkHttpClientManager getInstance(){
        return okhttpClientManager;
    }

    public OkHttpClient getOkHttpClient(){
        return okHttpClient;
    }
}
