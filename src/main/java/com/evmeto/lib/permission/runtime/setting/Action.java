package com.evmeto.lib.permission.runtime.setting;

/**
 * Runs when the user returns from the settings page.
 */
public interface Action {
    void onAction();
}
