/*
 * Marker interface with no methods, implemented by NewStartConfig; its field is a constant that is
 * always null.
 */
package com.evmeto.init.common.configp;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IConfigInitPTypeCheck {
    PatchRedirect patchRedirect = null;
}
