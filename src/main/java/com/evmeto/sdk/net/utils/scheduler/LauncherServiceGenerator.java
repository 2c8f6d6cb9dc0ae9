/*
 * Creates Retrofit service proxies that share the OkHttp client from OkHttpClientProvider. Calls
 * are adapted through a factory built on LauncherThreadScheduler. Response bodies are parsed with
 * the given converter, or with FastJson when none is given.
 */
package com.evmeto.sdk.net.utils.scheduler;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.OkHttpClientProvider;
import com.evmeto.sdk.net.callAdapter.CallAdapterFactory;
import com.evmeto.sdk.net.converter.FastJsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class LauncherServiceGenerator {

    public static PatchRedirect patchRedirect;

    /**
     * This form always uses the FastJson converter, because it passes null.
     */
    public static <T> T createService(Class<T> serviceClass) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serviceClass}, null, patchRedirect, true, 3948, new Class[]{Class.class}, Object.class);
        if (proxy.isSupport) {
            return (T) proxy.result;
        }
        return createServiceWithConverter(serviceClass, null);
    }

    public static <T> T createServiceWithConverter(Class<T> serviceClass, Converter.Factory converterFactory) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serviceClass, converterFactory}, null, patchRedirect, true, 3949, new Class[]{Class.class, Converter.Factory.class}, Object.class);
        if (proxy.isSupport) {
            return (T) proxy.result;
        }
        // A new Retrofit instance is built on every call, while the client comes from the shared
        // provider. Relative paths in service methods resolve against the fixed base URL below.
        OkHttpClient okHttpClient = OkHttpClientProvider.instance.getClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tmd")
                .addCallAdapterFactory(CallAdapterFactory.create(LauncherThreadScheduler.getInstance(), null))
                .addConverterFactory(converterFactory == null ? FastJsonConverterFactory.getInstance() : converterFactory)
                .client(okHttpClient)
                .build();

        return retrofit.create(serviceClass);
    }

}
