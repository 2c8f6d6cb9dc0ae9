/*
 * Listener answered by notifyCallbacks or addCallback with either the loaded data or a failure;
 * its field is always null, as interface fields are static final.
 */
package com.evmeto.init.common.config;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ConfigCallback<T> {
    PatchRedirect patchRedirect = null;

    void onSuccess(T data);

    void onFailure();
}
