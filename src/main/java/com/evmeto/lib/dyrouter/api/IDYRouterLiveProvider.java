/*
 * Empty marker type bounding the classes accepted as live routes.
 */
package com.evmeto.lib.dyrouter.api;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IDYRouterLiveProvider {
    PatchRedirect patch$Redirect = null;
}
