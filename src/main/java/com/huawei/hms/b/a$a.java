package com.huawei.hms.b;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * The callback when the user clicks a button in the prompt pop-up window.
 */
public interface a$a {
    /**
     * Both callbacks receive the wrapper that raised them, not the AlertDialog.
     */
    PatchRedirect patch$Redirect = null;

    /**
     * Called when the user confirms the dialog.
     */
    void a(a_2 dialog);

    /**
     * Called when the dialog is cancelled.
     */
    void b(a_2 dialog);
}
