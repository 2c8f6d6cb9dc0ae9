/*
 * Holds one static extra config. DYLog's resume listener reads it and skips the upload query while
 * it is null or disabled.
 */
package com.evmeto.lib.dylog;

/**
 * Log Extra 管理、由你定制 {@link IDYLogExtraConfig}
 */
public class DYLogExtraManager {
    /**
     * 额外的日志配置
     */
    public static IDYLogExtraConfig extraConfig;

    public static IDYLogExtraConfig getExtraConfig() {
        return extraConfig;
    }

    public static void setExtraConfig(IDYLogExtraConfig extraConfig) {
        DYLogExtraManager.extraConfig = extraConfig;
    }
}
