/*
 * Listener told when the app moves to foreground or background.
 */
package com.dranorex.api.launch.api;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface OnAppLifeCallback {
    PatchRedirect patchRedirect67 = null;

    void onAppForeground();

    void onAppBackground();

}
