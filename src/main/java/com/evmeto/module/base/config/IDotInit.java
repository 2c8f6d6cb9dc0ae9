/*
 * Declares one boolean query, isEnabled, plus a null patchRedirect constant.
 */
package com.evmeto.module.base.config;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IDotInit {

    PatchRedirect patchRedirect = null;

    boolean isEnabled();
}
