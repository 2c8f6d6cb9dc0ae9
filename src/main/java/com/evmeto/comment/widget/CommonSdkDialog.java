/*
 * Confirmation dialog built through the nested Builder, which stores a title, a message, button
 * texts and listeners, then copies them into the dialog. onCreate sets the common_sdk_dialog
 * layout, and initViews shows only the parts whose text is non-empty, with text size and margins
 * chosen by whether a title is present. A button dismisses the dialog when it has no listener, or
 * when its listener returns true; false keeps the dialog open. show() does nothing when the
 * context is an Activity that is finishing.
 */
package com.evmeto.comment.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.comment.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;

public class CommonSdkDialog extends Dialog {
    public static PatchRedirect patchRedirect;

    /**
     * Copied from the builder's context; show() checks it before displaying.
     */
    public Context context;
    public String title;
    public String message;
    public String cancelText;
    public String confirmText;
    public OnCancelListener cancelListener;
    public OnConfirmListener confirmListener;

    /**
     * Each setter returns the builder for chaining. Anything left unset stays null, which hides
     * that part of the dialog.
     */
    public static class Builder {


        public static PatchRedirect patchRedirect;

        public Context context;
        public String title;
        public String message;
        public String cancelText;
        public String confirmText;
        public OnCancelListener cancelListener;
        public OnConfirmListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null listener is allowed; the button then only dismisses the dialog.
         */
        public Builder setCancel(String cancelText, OnCancelListener cancelListener) {
            this.cancelText = cancelText;
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirm(String confirmText, OnConfirmListener confirmListener) {
            this.confirmText = confirmText;
            this.confirmListener = confirmListener;
            return this;
        }

        public CommonSdkDialog build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6973, new Class[0], CommonSdkDialog.class);
            if (result.isSupport) {
                return (CommonSdkDialog) result.result;
            }
            // The context is passed twice: directly to the Dialog super constructor with the
            // yb_toast_dialog style, and inside the builder for the context field.
            return new CommonSdkDialog(this.context, this);
        }
    }

    /**
     * Private, so instances are created only through Builder.build.
     */
    private CommonSdkDialog(Context context, Builder builder) {
        super(context, R.style.yb_toast_dialog);
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.confirmText = builder.confirmText;
        this.cancelText = builder.cancelText;
        this.cancelListener = builder.cancelListener;
        this.confirmListener = builder.confirmListener;
    }

    /**
     * The return value decides dismissal: true closes the dialog, false leaves it shown.
     */
    public interface OnCancelListener {
        public static PatchRedirect patchRedirect = null;

        boolean cancel();
    }

    /**
     * Same contract as OnCancelListener: return true to dismiss.
     */
    public interface OnConfirmListener {
        public static PatchRedirect patchRedirect = null;

        boolean confirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 7008, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Views are filled here, so field changes made after the dialog is first created are not
        // shown.
        setContentView(R.layout.common_sdk_dialog);
        initViews();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7007, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A non-Activity context always shows the dialog. An Activity context shows it only while
        // the activity is not finishing.
        if (!(context instanceof Activity)) {
            super.show();
        } else if (!((Activity) context).isFinishing()) {
            super.show();
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 7009, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ConstraintLayout llContainer = findViewById(R.id.ll_container);
        TextView tvMessage = findViewById(R.id.zone_alert_des);
        TextView btnCancelSend = findViewById(R.id.btn_cancel_send);
        TextView btnSubmitSend = findViewById(R.id.btn_submit_send);
        TextView tvDyAlertTitle = findViewById(R.id.zone_alert_title);
        LinearLayout llBtn = findViewById(R.id.ll_btn);

        // These casts require tvMessage and llBtn to sit in a ConstraintLayout and llContainer in
        // a LinearLayout in common_sdk_dialog.
        ConstraintLayout.LayoutParams tvMsgLayoutParams = (ConstraintLayout.LayoutParams)tvMessage.getLayoutParams();
        ConstraintLayout.LayoutParams llBtnLayoutParams = (ConstraintLayout.LayoutParams)llBtn.getLayoutParams();
        LinearLayout.LayoutParams llContainerLayoutParams = (LinearLayout.LayoutParams)llContainer.getLayoutParams();

        // With a title: 14sp message, 22dp above and below it, and 13dp under the buttons. Without
        // a title: the container is fixed at 140dp high, the message is 16sp, and there is 20dp
        // under the buttons.
        if (!TextUtils.isEmpty(title)) {
            tvDyAlertTitle.setVisibility(View.VISIBLE);
            tvDyAlertTitle.setText(title);
            tvMessage.setTextSize(14);
            tvMsgLayoutParams.bottomMargin = DYDensityUtils.dp2px(22);
            tvMsgLayoutParams.topMargin = DYDensityUtils.dp2px(22);
            llBtnLayoutParams.bottomMargin = DYDensityUtils.dp2px(13);
        } else {
            tvDyAlertTitle.setVisibility(View.GONE);
            llContainerLayoutParams.height = DYDensityUtils.dp2px(140);
            tvMessage.setTextSize(16);
            llBtnLayoutParams.bottomMargin = DYDensityUtils.dp2px(20);
        }
        // An empty or null message hides the text view, whichever title branch ran above.
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        // A button with empty text is hidden and gets no click listener.
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancelSend.setText(cancelText);
            btnCancelSend.setVisibility(View.VISIBLE);
            btnCancelSend.setOnClickListener(new View.OnClickListener() {


                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6737, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The listener field is read at click time, not when the click handler is set.
                    if (cancelListener != null) {

                        if (cancelListener.cancel()) {
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            btnCancelSend.setVisibility(View.GONE);
        }
        if (!(TextUtils.isEmpty(confirmText))) {
            btnSubmitSend.setText(confirmText);
            btnSubmitSend.setVisibility(View.VISIBLE);
            btnSubmitSend.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 6689, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (confirmListener != null) {
                        if (confirmListener.confirm()) {
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            btnSubmitSend.setVisibility(View.GONE);
        }
    }


}
