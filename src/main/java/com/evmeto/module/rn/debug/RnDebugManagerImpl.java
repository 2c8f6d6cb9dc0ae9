/*
 * Exposes a static IRnDebugManager slot, null until other code assigns it.
 */
package com.evmeto.module.rn.debug;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class RnDebugManagerImpl {
    public static PatchRedirect patchRedirect;

    public static IRnDebugManager debugManager;
}
