/*
 * Callback contract for app-state changes: foreground, background and flush notices.
 */
package com.evmeto.sdk.dot2;

/**
 * package: com.evmeto.sdk.dot2
 */
public interface AppStatusObserver {

    void onForeground();

    void onBackground();

    void onFlush();
}
