/*
 * Mutable holder for the settings a caller fills in before the network SDK starts: timeouts, host
 * and base URL, callbacks, and app identity and signing values. It contains no logic, and every
 * field is public and read directly by whatever code consumes it.
 */
package com.evmeto.sdk.net;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.net.business.DyNetworkBusinessManager;
import com.evmeto.sdk.net.eventlistener.AnalysisListener;

/**
 * 描述：SDK初始化时需要提供的配置参数
 */
public class SdkNetConfigParam {
    public static PatchRedirect patchRedirect;

    /**
     * Each timeout defaults to 10 * 1000 = 10000. Fields without an initialiser start at Java
     * defaults, null or 0, until set.
     */
    public long connectTimeout = 10 * 1000;
    public long readTimeout = 10 * 1000;
    public long writeTimeout = 10 * 1000;


    public AnalysisListener analysisListener;


    public RuntimeDataProvider runtimeDataProvider;

    public String baseUrl;

    public String host;

    public DyNetworkBusinessManager.LogUploadCallback logUploadCallback;
    public DyNetworkBusinessManager.ActionCallback actionCallback;
    public DyNetworkBusinessManager.UpdateTokenCallback updateTokenCallback;
    public String appKey;
    public int cacheSize;
    public String appName;

    public String userAgent;
    public int versionCode;
    public int retryCount;

    /**
     * App id sent as "aid" (16 online, 1 in test builds), key id and signing version.
     */
    public int appId;
    public int appKeyId;
    public int encryptVersion;
    /**
     * Client name, e.g. "androiduniversity".
     */
    public String clientType;
    public String secretKey;
    public String signature;
    public String versionName;
    /**
     * Run mode handed to DYHostAPI.init (0 = online).
     */
    public int versionType;
}
