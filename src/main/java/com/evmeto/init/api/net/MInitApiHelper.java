/*
 * Creates the Retrofit implementation of MInitApi from a NetConfig. The NetConfig supplies the
 * interceptor, the call adapter and converter factories and, through netParams, an optional base
 * URL. When that URL is empty, getBaseUrl chooses one from a custom host, the build type and a
 * stored debug run mode. Debug builds also give OkHttp a TLS socket factory whose trust manager
 * forwards every check to the platform default. create returns a bare MInitApi, and create2 wraps
 * it in InitApi, which maps config-oriented requests onto its three calls.
 */
package com.evmeto.init.api.net;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.init.api.bean.ConfigData;
import com.evmeto.init.api.bean.ConfigInfo;
import com.evmeto.init.common.config.NetConfig;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.DYHostAPI;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class MInitApiHelper {
    public static PatchRedirect patchRedirect;
    /**
     * Base URLs chosen by getBaseUrl. They are not final, so any change must happen before a
     * helper is built.
     */
    public static String defaultUrl = "https://config-cdn.example";
    public static String liveUrl = "https://config-live.example";
    public static String previewUrl = "https://config-preview.example";
    public static String devUrl = "https://config-dev.example";
    public static final int RUN_MODE_DEFAULT = 0;
    public static final int RUN_MODE_DEV = 1;
    public static final int RUN_MODE_LIVE = 2;
    public static final int RUN_MODE_PREVIEW = 3;
    public MInitApi api;

    public MInitApiHelper(NetConfig netConfig) {
        // Both branches build the same client, except that debug builds add the socket factory
        // from createSslSocketFactory. The base URL from netParams wins unless it is null or
        // empty, in which case getBaseUrl picks one.
        if (DYEnvConfig.isDebug) {
            this.api = new Retrofit.Builder().baseUrl(TextUtils.isEmpty(netConfig.netParams.getBaseUrl()) ? getBaseUrl() :
                    netConfig.netParams.getBaseUrl()).client(new OkHttpClient.Builder().addInterceptor(netConfig.interceptor)
                    .sslSocketFactory(createSslSocketFactory()).build()).addCallAdapterFactory(netConfig
                    .callAdapterFactory).addConverterFactory(netConfig.converterFactory).build().create(MInitApi
                    .class);
        } else {
            this.api = new Retrofit.Builder().baseUrl(TextUtils.isEmpty(netConfig.netParams.getBaseUrl()) ? getBaseUrl() :
                    netConfig.netParams.getBaseUrl()).client(new OkHttpClient.Builder().addInterceptor(netConfig.interceptor)
                    .build()).addCallAdapterFactory(netConfig.callAdapterFactory).addConverterFactory(netConfig
                    .converterFactory).build().create(MInitApi.class);
        }
    }

    /**
     * Config requests in the forms the config classes use, built on MInitApi with the paths of
     * netConfig.netParams.
     */
    public static InitApi create2(NetConfig netConfig) {
        // Each call builds a fresh Retrofit client through create.
        return new InitApi(create(netConfig), netConfig);
    }

    public static class InitApi {
        public final MInitApi api;
        public final NetConfig netConfig;

        public InitApi(MInitApi api, NetConfig netConfig) {
            this.api = api;
            this.netConfig = netConfig;
        }

        /**
         * The list of configs (key, version, status) for this client and app version.
         */
        public Observable<List<ConfigInfo>> getConfigList(String url, String clientType, String versionCode) {
            // clientType is sent as the aid query.
            return api.fetchConfigInfo(url, clientType, versionCode);
        }

        /**
         * The data of one static config. The channel is not part of the request.
         */
        public Observable<List<ConfigData>> getConfigList(String appId, String key, String channel, String versionCode) {
            // appId becomes aid and key becomes keySet. The endpoint comes from
            // netParams.getConfigDataHost, not from a parameter.
            return api.fetchConfigData(netConfig.netParams.getConfigDataHost(), key, appId, versionCode);
        }

        /**
         * The data of several static configs by key (comma separated).
         */
        public Observable<List<ConfigData>> getStaticConfigsByKeys(String url, String keys, String clientType, String versionCode) {
            return api.fetchConfigData(url, keys, clientType, versionCode);
        }

        /**
         * The data of several static configs by key id (comma separated).
         */
        public Observable<List<ConfigData>> getStaticConfigsByIds(String url, String ids, String clientType, String versionCode) {
            return api.fetchConfigDataByCode(url, ids, clientType, versionCode);
        }
    }

    /**
     * Nothing is cached. Every call constructs a new helper, and with it a new OkHttp client and
     * Retrofit instance, and returns its api.
     */
    public static MInitApi create(NetConfig netConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{netConfig}, null, patchRedirect, true, 10342,
                new Class[]{NetConfig.class}, MInitApi.class);
        if (result.isSupport) {
            return (MInitApi) result.result;
        }
        return new MInitApiHelper(netConfig).api;
    }

    /**
     * Picks the base URL in this order: a custom host if set, then defaultUrl in release builds,
     * otherwise the URL for the run_mode stored in the "DebugSp" preferences.
     */
    private String getBaseUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10341, new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // A custom backend (DYHostAPI.CUSTOM_HOST_PROPERTY) serves the configs too.
        if (DYHostAPI.getCustomHost() != null) {
            return DYHostAPI.getCustomHost();
        }
        if (!DYEnvConfig.isDebug) {
            return defaultUrl;
        }
        // run_mode defaults to 0, and the literals match the RUN_MODE constants. A value of 2
        // gives liveUrl, while a value outside 0 to 3, such as 7, falls back to defaultUrl.
        // DYEnvConfig.application must be set before this point.
        int runMode = DYEnvConfig.application.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).getInt("run_mode", 0);
        return runMode == 0 ? defaultUrl : runMode == 1 ? devUrl : runMode == 2 ? liveUrl : runMode == 3 ? previewUrl : defaultUrl;
    }

    /**
     * Builds a TLS context with no client key managers and a single MyTrustManager1. A missing TLS
     * algorithm or a failed init is raised as AssertionError rather than a checked exception.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10343,
                new Class[0], SSLSocketFactory.class);
        if (result.isSupport) {
            return (SSLSocketFactory) result.result;
        }
        try {
            SSLContext instance = SSLContext.getInstance("TLS");
            instance.init(null, new TrustManager[]{new MyTrustManager1()}, new SecureRandom());
            return instance.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e2) {
            throw new AssertionError(e2);
        }
    }

    /**
     * Checks certificates against the platform's default trust store; only used for debug builds.
     */
    public static class MyTrustManager1 implements X509TrustManager {
        public static PatchRedirect patchRedirect;
        private final X509TrustManager delegate;

        /**
         * The delegate is looked up once per instance, and only createSslSocketFactory constructs
         * one.
         */
        private MyTrustManager1() {
            this.delegate = defaultTrustManager();
        }

        /**
         * Initializing the factory with a null KeyStore selects the platform's default trust
         * store. The first X509TrustManager it offers is returned, and if there is none the method
         * ends in AssertionError.
         */
        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager trustManager : factory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        return (X509TrustManager) trustManager;
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                throw new AssertionError(e);
            } catch (KeyStoreException e2) {
                throw new AssertionError(e2);
            }
            throw new AssertionError("No default X509TrustManager");
        }

        /**
         * All three methods forward unchanged, so chains are accepted or rejected exactly as the
         * default trust manager decides.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }
}
