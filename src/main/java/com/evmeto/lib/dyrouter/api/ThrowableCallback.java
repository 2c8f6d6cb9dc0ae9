/*
 * Callback contract whose single method receives a reported Throwable.
 */
package com.evmeto.lib.dyrouter.api;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ThrowableCallback {
    PatchRedirect patch$Redirect = null;

    void onException(Throwable throwable);
}
