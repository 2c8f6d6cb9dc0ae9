/*
 * Callbacks for a retry click and for the default error help request, the latter carrying an
 * isCacheData flag.
 */
package com.evmeto.lib.recyclerview.adapter.statuslayout;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ErrorEventListener {
    PatchRedirect patch$Redirect = null;

    void onRetryClick();

    void gotoDefaultErrorHelper(boolean isCacheData);
}
