package com.evmeto.lib.utils.workmanager;

/**
 * 日志记录
 */
public interface Logger {
    /**
     * 自定义log输出
     */
    void log(String tag, String msg);
}
