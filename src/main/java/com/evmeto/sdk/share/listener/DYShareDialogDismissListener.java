/*
 * Single no-argument callback; its interface field patchRedirect is always null.
 */
package com.evmeto.sdk.share.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface DYShareDialogDismissListener {

    PatchRedirect patchRedirect = null;

    void onDismiss();

}
