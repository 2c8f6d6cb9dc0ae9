/*
 * Converts a finished NetworkInfo record into a value of type T.
 */
package com.evmeto.sdk.net.eventlistener;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface DYNetworkInfoAdapter<T> {
    PatchRedirect patchRedirect = null;

    T adapt(NetworkInfo networkInfo);
}
