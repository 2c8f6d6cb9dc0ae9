package com.dranorex.im.config;

/**
 * Settings IMKit.init keeps for the IM module: whether the SDK logs, and how many messages a
 * history page loads.
 */
public class IMKitConfigs {

    public static final int DEFAULT_PAGE_SIZE = 20;

    private boolean enableLog = false;
    private int messagePageSize = DEFAULT_PAGE_SIZE;

    public static IMKitConfigs getDefaultConfigs() {
        return new IMKitConfigs();
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public IMKitConfigs setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public int getMessagePageSize() {
        return messagePageSize;
    }

    public IMKitConfigs setMessagePageSize(int messagePageSize) {
        this.messagePageSize = messagePageSize > 0 ? messagePageSize : DEFAULT_PAGE_SIZE;
        return this;
    }
}
