/*
 * Holds the OkHttp interceptor, the Retrofit call adapter and converter factories, and the request
 * params that BaseConfigInit.getNetConfig fetches from its store. Both constructors point
 * netParams and apiConfig at one CustomNetParams object. The three-argument one builds that object
 * from an empty builder.
 */
package com.evmeto.init.common.config;

import com.evmeto.init.common.params.CustomNetParams;
import com.evmeto.lib.huskar.base.PatchRedirect;

import okhttp3.Interceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public class NetConfig {
    public static PatchRedirect patchRedirect;
    public Interceptor interceptor;
    public CallAdapter.Factory callAdapterFactory;
    public Converter.Factory converterFactory;
    public CustomNetParams netParams;
    /**
     * The same params, read for the app id and channel of static config requests.
     */
    public CustomNetParams apiConfig;

    public NetConfig(Interceptor interceptor, CallAdapter.Factory callAdapterFactory, Converter.Factory converterFactory) {
        this.interceptor = interceptor;
        this.callAdapterFactory = callAdapterFactory;
        this.converterFactory = converterFactory;
        this.netParams = (new CustomNetParams.Builder()).build();
        // Both fields refer to one object, so a change made through either is seen through the
        // other.
        this.apiConfig = this.netParams;
    }

    public NetConfig(Interceptor interceptor, CallAdapter.Factory callAdapterFactory, Converter.Factory converterFactory, CustomNetParams params) {
        this.interceptor = interceptor;
        this.callAdapterFactory = callAdapterFactory;
        this.converterFactory = converterFactory;
        this.netParams = params;
        this.apiConfig = params;
    }
}
