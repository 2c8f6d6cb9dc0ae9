/*
 * A no-argument callback that BaseDialog runs after each dismissal.
 */
package com.dalroro.tribe.dialog;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface OnDialogDismiss {
    PatchRedirect patchRedirect = null;

    /**
     * 用于监听对话框的消失
     */
    public void onDismiss();
}
