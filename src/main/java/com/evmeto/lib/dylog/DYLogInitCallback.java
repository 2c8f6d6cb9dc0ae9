package com.evmeto.lib.dylog;

import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils;

/**
 * 初始 log 模块，需要传递的参数
 * 1、用于区分用户的 did
 * 2、APP 对应日志上传平台的 key
 * 3、日志秘钥
 */
public interface DYLogInitCallback {
    /**
     * 设备唯一 did 的获取
     */
    String getDid();

    /**
     * 获取需要用户上报平台 key
     */
    String getAppKey();

    /**
     * 获取加密公钥
     */
    String getPublicKey();

    /**
     * 自定义设置上报时间间隔
     */
    public long getUploadInterval();

    /**
     * 日志上报向不同的服务上传
     */
    public DYLogEncryptionUtils.ServerType getServerType();

    /**
     * Server time in seconds; 0 when unknown, and then the device time is used.
     */
    default long getServerTime() {
        return 0;
    }

    /**
     * Device id sent with uploads: the did given at init.
     */
    default String getDeviceId() {
        return getDid();
    }
}
