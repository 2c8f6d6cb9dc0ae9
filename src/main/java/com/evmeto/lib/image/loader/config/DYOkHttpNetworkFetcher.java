package com.evmeto.lib.image.loader.config;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

/**
 * Fresco network fetcher that downloads through the app's shared OkHttpClient (its interceptors,
 * timeouts and connection pool) instead of a client of its own.
 */
public class DYOkHttpNetworkFetcher extends OkHttpNetworkFetcher {
    public static PatchRedirect patchRedirect;

    public DYOkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }
}
