/*
 * Builds and holds the one OkHttpClient that the SDK's services share. init3 must run first. It
 * stores the debug flag and builds a client with timeouts, an event listener, a cookie jar, a
 * connection pool and four application interceptors, but keeps it only if no client exists yet.
 * getClient hands that client out, or throws until init3 has run. In debug mode,
 * addNetworkInterceptor2 swaps the client for a copy that carries an extra network interceptor.
 * createSSLSocketFactory is separate: it builds a TLS socket factory whose trust checks go to the
 * platform's default X509 trust manager.
 */
package com.evmeto.sdk.net;

import android.content.Context;
import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.cache.CacheInterceptor;
import com.evmeto.sdk.net.cookie.SimpleCookieJar;
import com.evmeto.sdk.net.eventlistener.AnalysisListener;
import com.evmeto.sdk.net.eventlistener.DYNetworkEventListener;
import com.evmeto.sdk.net.interceptor.AnalysisInterceptor;
import com.evmeto.sdk.net.interceptor.RequestInterceptor;
import com.evmeto.sdk.net.interceptor.TimeoutInterceptor;
import com.orhanobut.logger.MasterLog;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientProvider {
    public static PatchRedirect patchRedirect;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, that is 10 MiB.
     */
    public static final int MAX_CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * Created eagerly when the class loads. ServiceGenerator reaches the client only through this
     * instance.
     */
    public static OkHttpClientProvider instance = new OkHttpClientProvider();
    /**
     * Null until the first init3. addNetworkInterceptor2 replaces the client rather than changing
     * it, so callers that already hold a client keep the old one.
     */
    public OkHttpClient client;
    /**
     * 是否debug模式，debug模式开启拦截器，releae模式关闭拦截器
     */
    public boolean debug = false;

    /**
     * Sends OkHttp's log lines to MasterLog.logInfo. The constructor is private, so only this class
     * creates it.
     */
    public static class DYHttpLogger implements HttpLoggingInterceptor.Logger {

        public static PatchRedirect patchRedirect;

        private DYHttpLogger() {
        }

        @Override
        public void log(String s) {
            // When PatchProxy reports isSupport, the call ends here and nothing is logged. Each
            // method of the outer class opens with the same early-return check.
            if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 3950, new Class[]{String.class}, Void.TYPE).isSupport) {
                return;
            }
            MasterLog.logInfo(s);
        }
    }

    /**
     * Does nothing unless debug is true. It needs init3 to have set client first, otherwise
     * client.newBuilder() throws NullPointerException. newBuilder keeps the same dispatcher, so
     * the caps of 2 below also lower the limit of 8 that init3 set, for every client sharing it.
     */
    public void addNetworkInterceptor2(Interceptor interceptor) {
        if (PatchProxy.proxy(new Object[]{interceptor}, this, patchRedirect, false, 3945, new Class[]{Interceptor.class}, Void.TYPE).isSupport) {
            return;
        }
        if (debug) {
            client = client.newBuilder()
                    .addNetworkInterceptor(interceptor)
                    .build();

            client.dispatcher().setMaxRequests(2);
            client.dispatcher().setMaxRequestsPerHost(2);
        }
    }

    public void init3(String host, Context context, boolean debug, AnalysisListener analysisListener, long connectTimeOut, long readTimeOut, long writeTimeOut) {
        if (PatchProxy.proxy(new Object[]{host, context, new Byte(debug ? (byte) 1 : (byte) 0), analysisListener, new Long(connectTimeOut), new Long(readTimeOut), new Long(writeTimeOut)}, this, patchRedirect, false, 3944, new Class[]{String.class, Context.class, Boolean.TYPE, AnalysisListener.class, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Assigned before the client check below, so a repeated init3 still changes debug, and
        // with it addNetworkInterceptor2, even though the existing client is kept.
        this.debug = debug;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        DYNetworkEventListener dyNetworkEventListener = new DYNetworkEventListener(context);
        dyNetworkEventListener.setAnalysisListener(analysisListener);
        builder.eventListener(dyNetworkEventListener);
        builder.cookieJar(new SimpleCookieJar());
        // Holds up to 20 idle connections, each kept alive for at most 5 minutes.
        builder.connectionPool(new ConnectionPool(20, 5, TimeUnit.MINUTES));
        // Application interceptors run in the order they are added. CacheInterceptor sees each
        // request first, and AnalysisInterceptor is the innermost of the four.
        builder.addInterceptor(CacheInterceptor.getInstance());
        builder.addInterceptor(new TimeoutInterceptor());
        builder.addInterceptor(new RequestInterceptor(host, context));
        //添加接口统计拦截器。
        builder.addInterceptor(new AnalysisInterceptor(context, analysisListener));

        if (debug) {
            // Added as a network interceptor at BODY level, so request and response lines, headers
            // and bodies are all sent to DYHttpLogger, in debug mode only.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new DYHttpLogger());
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(httpLoggingInterceptor);
        }
        // On a second init3 the new builder is discarded, and the first client and its settings
        // stay.
        if (client == null) {
            client = builder.build();
            // Allows at most 8 requests in flight overall and 2 per host; the dispatcher queues
            // any further calls.
            client.dispatcher().setMaxRequests(8);
            client.dispatcher().setMaxRequestsPerHost(2);
        }
    }

    public OkHttpClient getClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3947, new Class[0], OkHttpClient.class);
        if (result.isSupport) {
            return (OkHttpClient) result.result;
        }
        // This is thrown when init3 has not run yet. The stack trace is logged first only if
        // MasterLog.isLogEnabled() returns true.
        if (client == null) {
            IllegalStateException ise = new IllegalStateException("call init() first!");
            if (MasterLog.isLogEnabled()) {
                MasterLog.logErrorWithTag("error", Log.getStackTraceString(ise));
            }
            throw ise;
        }
        return client;
    }

    /**
     * Forwards every trust check to the platform's default X509 trust manager. That manager comes
     * from the default TrustManagerFactory initialised with a null KeyStore, which selects the
     * system trust store.
     */
    public static class MyTrustManager1 implements X509TrustManager {
        public static PatchRedirect patchRedirect;

        private final X509TrustManager delegate;

        private MyTrustManager1() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                X509TrustManager found = null;
                // Takes the first X509TrustManager the factory returns. If there is none,
                // IllegalStateException is thrown; a missing algorithm or a keystore failure
                // becomes AssertionError.
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        found = (X509TrustManager) tm;
                        break;
                    }
                }
                if (found == null) {
                    throw new IllegalStateException("No X509TrustManager available");
                }
                delegate = found;
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                throw new AssertionError(e);
            }
        }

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

    /**
     * Builds a TLS SSLContext with null key managers, left to the installed providers, and
     * MyTrustManager1, then returns its socket factory. Setup failures are rethrown as
     * AssertionError.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3946, new Class[0], SSLSocketFactory.class);
        if (result.isSupport) {
            return (SSLSocketFactory) result.result;
        }
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new MyTrustManager1()}, new SecureRandom());
            return sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
    }
}
