/*
 * Builds the loading dialog entirely in code: the constructor lays out a vertical panel with a
 * spinner above a text line, and Builder collects the message and cancel flags before create
 * applies them to a new dialog. setMessage hides the text when it is empty, so the panel can show
 * the spinner alone. All sizes go through dp, so the panel scales with screen density.
 */
package com.evmeto.module.rn.nativeviews.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Loading dialog that a React Native page shows through DYRCTToast.showLoading: a spinner over
 * a message, on a dark rounded panel. Built with RCTLoadingDialog.Builder.
 */
public class RCTLoadingDialog extends Dialog {
    public static PatchRedirect patchRedirect;

    /**
     * Kept as a field so setMessage can change the text after construction.
     */
    public TextView messageView;

    public RCTLoadingDialog(Context context) {
        super(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        // With density 2.0 this gives 16 * 2 + 0.5 = 32.5, cast to 32 px on each side.
        int padding = dp(context, 16);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(context, 8));
        panel.setBackground(background);
        // Keeps a short or empty message from shrinking the panel below 100 dp wide.
        panel.setMinimumWidth(dp(context, 100));

        ProgressBar progressBar = new ProgressBar(context);
        panel.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(context, 10);
        panel.addView(messageView, textParams);
        setContentView(panel);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast; for example 10 dp at density
     * 2.625 is 26.25, plus 0.5 is 26.75, giving 26.
     */
    private static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An empty message hides the text and leaves the spinner alone.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        // TextUtils.isEmpty treats null and an empty string alike, so a Builder without a message
        // gives GONE.
        messageView.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    public static class Builder {
        public static PatchRedirect patchRedirect;

        public final Context context;
        public String message;
        /**
         * Defaults: the back key closes the dialog, a touch outside does not.
         */
        public boolean cancelable = true;
        public boolean cancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Whether the back key closes the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Whether a touch outside the panel closes the dialog.
         */
        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        /**
         * Each call makes a new dialog, so one Builder can create several; the dialog is not shown
         * here.
         */
        public RCTLoadingDialog create() {
            RCTLoadingDialog dialog = new RCTLoadingDialog(context);
            dialog.setMessage(message);
            // Dialog turns cancelable on with the outside flag, so the back-key flag is set last.
            dialog.setCanceledOnTouchOutside(cancelOutside);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
