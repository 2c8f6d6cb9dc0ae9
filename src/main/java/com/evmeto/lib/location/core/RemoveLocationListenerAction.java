/*
 * Single callback for detaching a listener. Both the request and the listener wrapper implement
 * it.
 */
package com.evmeto.lib.location.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface RemoveLocationListenerAction {

    PatchRedirect patchRedirect = null;

    void removeListener(LocationListener listener);
}
