package com.evmeto.sdk.abtest.net;

import android.app.Application;

import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.OkHttpClientProvider;
import com.evmeto.sdk.net.callAdapter.CallAdapterFactory;
import com.evmeto.sdk.net.converter.FastJsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds MABTestSDKApi for one environment: env is a DYHostAPI run mode (RUN_MODE_DEV and RUN_MODE_PRE
 * pick the university dev and pre API hosts, anything else the AB-test host). Uses the network SDK's
 * client when it has been initialised.
 */
public class MABTestSDKApiHelper {

    public final Application application;
    public final int env;
    public MABTestSDKApi api;

    public MABTestSDKApiHelper(Application application, int env) {
        this.application = application;
        this.env = env;
    }

    public static String getBaseUrl(int env) {
        switch (env) {
            case DYHostAPI.RUN_MODE_DEV:
                return DYHostAPI.universityApiDevHost;
            case DYHostAPI.RUN_MODE_PRE:
                return DYHostAPI.universityApiPreHost;
            default:
                return DYHostAPI.abTestHost;
        }
    }

    public synchronized MABTestSDKApi getApi() {
        if (api == null) {
            OkHttpClient client = OkHttpClientProvider.instance.client;
            if (client == null) {
                client = new OkHttpClient.Builder().build();
            }
            api = new Retrofit.Builder()
                    .baseUrl(getBaseUrl(env) + "/")
                    .client(client)
                    .addCallAdapterFactory(CallAdapterFactory.create(Schedulers.io(), AndroidSchedulers.mainThread()))
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .build()
                    .create(MABTestSDKApi.class);
        }
        return api;
    }
}
