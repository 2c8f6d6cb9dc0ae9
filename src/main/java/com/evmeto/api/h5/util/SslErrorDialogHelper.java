/*
 * Holds at most one dialog at a time. onReceivedSslError either answers the handler at once with
 * cancel or shows a dialog: the positive button calls proceed, and the negative button or
 * cancelling calls cancel. dismiss closes the dialog and forgets it, so the next error builds a
 * fresh one.
 */
package com.evmeto.api.h5.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Asks the user whether to go on when a page's certificate is not trusted. Continue lets the page
 * load, anything else cancels it. While a dialog is open further errors of the same page are
 * cancelled.
 */
public class SslErrorDialogHelper {
    public static PatchRedirect patchRedirect;

    public AlertDialog dialog;

    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        Context context = view == null ? null : view.getContext();
        // The dialog needs a live Activity window. Any other context, or a finishing activity,
        // cancels the load at once.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            handler.cancel();
            return;
        }
        // A later error while the dialog shows is cancelled, and the first handler keeps waiting
        // for the user's choice.
        if (dialog != null && dialog.isShowing()) {
            handler.cancel();
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("安全提示")
                .setMessage("该网站的安全证书不受信任，是否继续访问？")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        handler.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        handler.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Backing out of the dialog cancels the load just like the negative button.
                    @Override
                    public void onCancel(DialogInterface d) {
                        handler.cancel();
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so the next error always builds a new dialog.
        dialog = null;
    }
}
