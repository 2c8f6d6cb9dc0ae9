/*
 * Applies a SdkNetConfigParam to the network layer's shared static state in one call. init
 * registers the token, log-upload and action callbacks under ids 2, 1 and 4, and copies the app
 * key, retry count, names and app id into static fields and EncryptionConstants. It then sets the
 * version strings on EncryptionUtil, calls DYHostAPI.init, and finally initializes the OkHttp
 * client provider with the configured base URL and timeouts. A null context or null config makes
 * init do nothing.
 */
package com.evmeto.sdk.net;

import android.content.Context;

import com.evmeto.lib.encryption.EncryptionConstants;
import com.evmeto.lib.encryption.EncryptionUtil;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;

/**
 * 网络库初始化辅助帮助类
 */

public class NetInitHelper {
    public static PatchRedirect patchRedirect;
    public static String appKey;
    public static int retryCount;
    /**
     * Null until init runs with a config; until then the default authProvider returns a null
     * authorization.
     */
    public static RuntimeDataProvider runtimeDataProvider;
    /**
     * Channel id sent in the "channel" header; filled in asynchronously after init.
     */
    public static String channel;
    /**
     * Client name from the config (EncryptionUtil.clientType holds the numeric type used for signing).
     */
    public static String clientType;
    /**
     * Signing version handed to MakeUrlClient.makeAuth.
     */
    public static int signParam = 1;

    /**
     * Supplies the value of the "authorization" header.
     */
    public interface AuthProvider {
        String getAuthorization();
    }

    /**
     * By default the authorization is the current user's token from the runtime data provider.
     */
    public static AuthProvider authProvider = new AuthProvider() {
        @Override
        public String getAuthorization() {
            // runtimeDataProvider is read on each call, so a provider set later by init is picked
            // up without replacing authProvider.
            return runtimeDataProvider == null ? null : runtimeDataProvider.getToken();
        }
    };

    public static void init(Context context, boolean isDebug, SdkNetConfigParam sdkNetConfigParam) {
        // When the PatchProxy result reports isSupport, the whole body is skipped.
        if (!PatchProxy.proxy(new Object[]{context, new Byte(isDebug ? (byte) 1 : (byte) 0), sdkNetConfigParam}, null, patchRedirect, true, 4065, new Class[]{Context.class, Boolean.TYPE, SdkNetConfigParam.class}, Void.TYPE).isSupport) {
            if (context != null && sdkNetConfigParam != null) {
                DyNetworkBusinessManager.registerCallback(2, sdkNetConfigParam.updateTokenCallback);
                DyNetworkBusinessManager.registerCallback(1, sdkNetConfigParam.logUploadCallback);
                DyNetworkBusinessManager.registerCallback(4, sdkNetConfigParam.actionCallback);
                appKey = sdkNetConfigParam.appKey;
                retryCount = sdkNetConfigParam.retryCount;
                EncryptionConstants.appName = sdkNetConfigParam.appName;
                clientType = sdkNetConfigParam.clientType;
                // An appId of zero or less leaves EncryptionConstants.aid and appId at their
                // previous values.
                if (sdkNetConfigParam.appId > 0) {
                    EncryptionConstants.aid = String.valueOf(sdkNetConfigParam.appId);
                    EncryptionConstants.appId = EncryptionConstants.aid;
                }
                runtimeDataProvider = sdkNetConfigParam.runtimeDataProvider;
                EncryptionUtil.setAppVersionUrl(context, sdkNetConfigParam.versionName, String.valueOf(sdkNetConfigParam.versionCode));
                // Runs before the client provider is set up, so run-mode and custom-backend host
                // changes are already in place; the client itself receives baseUrl from the
                // config.
                DYHostAPI.init(sdkNetConfigParam.versionType, isDebug);
                // The application context is passed instead of the given context, so the provider
                // does not hold on to an activity.
                OkHttpClientProvider.instance.init3(sdkNetConfigParam.baseUrl, context.getApplicationContext(), isDebug, sdkNetConfigParam.analysisListener, sdkNetConfigParam.connectTimeout, sdkNetConfigParam.readTimeout, sdkNetConfigParam.writeTimeout);
            }
        }
    }
}
