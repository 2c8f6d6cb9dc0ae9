/*
 * Null-guarded front for DYLog: a null msg is dropped silently, while a null tag is still
 * forwarded.
 */
package com.evmeto.lib.dylog;

/**
 * 兼容 tag/log 格式的打印，msg 为空时不打印
 * 结构化日志建议按照 key-value 方式打印
 */
public class DYLogSdk {
    public static void debug(String tag, String msg) {
        if (msg != null) {
            DYLog.debug(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (msg != null) {
            DYLog.error(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (msg != null) {
            DYLog.info(tag, msg);
        }
    }

    public static void info(String tag, String msg, Object... objects) {
        if (msg != null) {
            // The varargs array is passed as the single extra object argument of DYLog.info.
            DYLog.info(tag, msg, objects);
        }
    }

    public static LogBuilder newLogBuilder(String tag, Object value) {
        // Starts a builder already holding one pair, so calls can be chained.
        return new LogBuilder().put(tag, value);
    }

    public static void warn(String tag, String msg) {
        if (msg != null) {
            DYLog.warn(tag, msg);
        }
    }

    /** Info line under the tag. */
    public static void log(String tag, String msg) {
        // Both log and logMessage are plain aliases for info, with the same null check.
        info(tag, msg);
    }

    /** Info line under the tag. */
    public static void logMessage(String tag, String msg) {
        info(tag, msg);
    }
}
