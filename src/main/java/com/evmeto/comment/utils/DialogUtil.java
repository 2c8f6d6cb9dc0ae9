/*
 * Creates and immediately shows a ToastDialog, then returns it so the caller can dismiss it later.
 */
package com.evmeto.comment.utils;

import android.content.Context;

import com.evmeto.comment.widget.ToastDialog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DialogUtil {
    public static PatchRedirect patchRedirect;

    public static ToastDialog showToastDialog(Context context) {
        PatchRedirect patchRedirect1 = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect1, true, 6821, new Class[]{Context.class}, ToastDialog.class);
        if (result.isSupport) {
            return (ToastDialog) result.result;
        }
        // The builder enables cancelling, while setCanceledOnTouchOutside(false) below stops taps
        // outside the dialog from closing it.
        ToastDialog.Builder builder = new ToastDialog.Builder(context);
        builder.enableCancelable();
        ToastDialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before it is returned, so callers receive an already visible dialog.
        dialog.show();
        return dialog;
    }
}
