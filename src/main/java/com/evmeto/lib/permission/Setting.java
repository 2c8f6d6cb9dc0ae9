package com.evmeto.lib.permission;

import com.evmeto.lib.permission.runtime.setting.Action;

/**
 * Opens the app's permission settings page; the action runs when the user comes back from it.
 */
public interface Setting {

    Setting setAction(Action action);

    /**
     * Opens the settings page at once.
     */
    void execute();

    void cancel();

    /**
     * Opens the settings page through PermissionActivity and runs the action after it closes.
     */
    void start();
}
