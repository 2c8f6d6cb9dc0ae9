/*
 * Lets a component be asked about a back press and answer with a boolean.
 */
package com.dranorex.player.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface OnBackPressedCallback {
    public static PatchRedirect patchRedirect407 = null;

    boolean onBackPressed();
}
