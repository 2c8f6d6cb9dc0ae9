/*
 * Builds a dialog that shows one fixed inflated layout under a fixed style, with cancelability
 * chosen through a small builder. The builder keeps the context and a cancelable flag, and build
 * reads them each time it is called and returns a new dialog.
 */
package com.evmeto.comment.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.comment.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class ToastDialog  extends Dialog {

    public static PatchRedirect patchRedirect;

    public ToastDialog(Context context) {
        super(context);
    }

    public ToastDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public static PatchRedirect patchRedirect;

        public Context context;
        /**
         * False until enableCancelable is called; the builder offers no way to turn it back off,
         * and it applies to every dialog built afterwards.
         */
        public boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 标记为可以取消
         */
        public void enableCancelable() {
            cancelable = true;
        }

        /**
         * 创建 ToastDialog
         *
         */
        public ToastDialog build() {

            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6610, new Class[0], ToastDialog.class);
            if(result.isSupport){
                return (ToastDialog) result.result;
            }


            ToastDialog toastDialog = new ToastDialog(context, R.style.yb_toast_dialog);
            // Inflated with no parent so it can be attached to the dialog's window below.
            View view = LayoutInflater.from(context).inflate(R.layout.comment_sdk_zone_tost, null);
            toastDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The same view goes through addContentView and then setContentView, and the later
            // call is the one that decides the window's content.
            toastDialog.setContentView(view);
            // Applied last, so each dialog gets the flag's value as it stands when build runs.
            toastDialog.setCancelable(cancelable);
            return toastDialog;
        }



    }
}
