/*
 * Marker interface extended by the presenter side of the publish contracts.
 */
package com.evmeto.tribe.module.publish.view.base;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface BasePresenter {
    PatchRedirect patchRedirect = null;
}
