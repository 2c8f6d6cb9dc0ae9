/*
 * Callbacks the engine invokes on a request's listeners after loading.
 */
package com.evmeto.tribe.lib.mp4.load;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface RequestListener {
    PatchRedirect patchRedirect = null;

    void onSuccess();

    void onFailed();
}
