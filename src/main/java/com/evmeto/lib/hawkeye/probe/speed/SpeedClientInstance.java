/*
 * Builds one shared OkHttpClient set up for speed probing. The interceptor and the event listener
 * both receive the same SpeedAnalysisListener singleton, so timing events and final analysis end
 * up in one place. getInstance creates the object lazily under a class lock, and getOkHttpClient
 * returns the client built in the constructor.
 */
package com.evmeto.lib.hawkeye.probe.speed;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class SpeedClientInstance {

    public static SpeedClientInstance instance;

    public static PatchRedirect patch$Redirect;

    public OkHttpClient okHttpClient;

    public static SpeedClientInstance getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 8825, new Class[0],
                SpeedClientInstance.class);
        if (result.isSupport) {
            return (SpeedClientInstance) result.result;
        }

        if (null == instance) {

            synchronized (SpeedClientInstance.class) {

                if (null == instance) {
                    instance = new SpeedClientInstance();
                }

            }

        }

        return instance;

    }

    public SpeedClientInstance() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        AnalysisListener analysisListener = SpeedAnalysisListener.getInstance();

        builder.addInterceptor(new AnalysisInterceptor(analysisListener));

        // One listener instance serves every call of this client, which is why per-call state
        // lives in SpeedAnalysis.cache, keyed by Call.
        builder.eventListener(new SpeedEventListener(analysisListener));

        // Keeps at most one idle connection, for one second. A probe sent more than a second after
        // the last one opens a fresh connection, so its DNS, TCP and SSL phases are timed again
        // instead of being skipped on reuse.
        builder.connectionPool(new ConnectionPool(1, 1, TimeUnit.SECONDS));

        okHttpClient = builder.build();

    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

}
