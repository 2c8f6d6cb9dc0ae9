/*
 * Marker interface for views that declares no methods, only a null patchRedirect constant.
 */
package com.evmeto.module.base.mvp;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * view
 */
public interface MvpView {
    PatchRedirect patchRedirect = null;
}
