/*
 * Empty marker type that every registered provider class must extend.
 */
package com.evmeto.lib.dyrouter.api;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 功能模块对外提供统一标识
 */
public interface IDYProvider {
    PatchRedirect patch$Redirect = null;
}
