/*
 * Marker interface with no methods, implemented by BaseConfigInit; its only field is a constant
 * that is always null.
 */
package com.evmeto.init.common.config;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IConfigInitTypeCheck {
    PatchRedirect patchRedirect = null;
}
