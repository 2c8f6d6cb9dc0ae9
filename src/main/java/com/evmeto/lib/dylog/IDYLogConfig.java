package com.evmeto.lib.dylog;

import com.evmeto.lib.dylog.upload.UploadLogBean;

/**
 * getLogLevel is used as a resume-count threshold, not a log severity.
 */
public interface IDYLogConfig {
    /**
     * Activity resume 次数达到该值后，查询是否开启日志上传
     */
    int getLogLevel();

    /**
     * 登录用户的 uid
     */
    String getUid();

    /**
     * 日志文件命名的前缀，如"log_xxx" 文件
     */
    String getFilePrefix();

    /**
     * 收到该类型的 push 消息, 会触发日志上传
     */
    String getPushMsgType();

    /**
     * 上传日志结果回调
     */
    void onUploadLog(UploadLogBean logBean);

    /**
     * Device IP sent with uploads: the first non-loopback IPv4 address of the device.
     */
    default String getDevIp() {
        String ip = com.evmeto.lib.utils.DYDeviceUtils.getLocalIpAddress();
        return ip == null ? "" : ip;
    }

    /**
     * Receives the upload settings fetched from the server.
     */
    default void applyLogBean(UploadLogBean logBean) {
        onUploadLog(logBean);
    }
}
