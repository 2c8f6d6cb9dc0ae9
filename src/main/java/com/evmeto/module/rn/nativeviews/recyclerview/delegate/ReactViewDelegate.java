/*
 * Gives access to a view's numeric id and its React context.
 */
package com.evmeto.module.rn.nativeviews.recyclerview.delegate;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.ReactContext;

public interface ReactViewDelegate {
    PatchRedirect patchRedirect = null;

    int getViewId();

    ReactContext getReactContext();
}
