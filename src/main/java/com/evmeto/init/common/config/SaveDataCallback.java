/*
 * Completion hook passed through BaseConfigInit.save to the store's saveDataWithCallback; it is
 * not called when save skips storing.
 */
package com.evmeto.init.common.config;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface SaveDataCallback {

    PatchRedirect patchRedirect = null;

    void onSaved();
}
