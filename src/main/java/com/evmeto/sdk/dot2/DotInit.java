/*
 * Host-supplied settings and hooks for the tracking code: DotFlow reads the plain and encrypted
 * upload URLs and the encryption version from it, writes through log, and passes each successful
 * batch response to handleUploadResponse.
 */
package com.evmeto.sdk.dot2;

import com.evmeto.lib.huskar.base.PatchRedirect;

import okhttp3.OkHttpClient;

/**
 * 打点库初始化时必须传入参数
 *
 */
public interface DotInit {
    PatchRedirect patchRedirect = null;


    /**
     * 打点数据上传地址
     */
    String getUploadUrl();

    /**
     * 加密打点数据上传地址
     */
    String getEncryptUrl();

    /**
     * @return 平台类型
     */
    String getProductId();

    /**
     * 平台ID
     */
    String getAppKey();

    /**
     * 设备id
     */
    String getDeviceId();

    /**
     * 渠道号
     */
    String getChannel();

    /**
     * @return 加密方式
     */
    int getEncryptVersion();

    /**
     * 时间戳
     */
    long getTimestamp();

    /**
     * Log 输出
     */
    void log(String tag, String msg);

    /**
     * http 客户端
     */
    OkHttpClient getHttpClient();

    /**
     * 处理上报结果
     */
    void handleUploadResponse(String response);



}
