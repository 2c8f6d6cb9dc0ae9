/*
 * Abstract confirmation dialog that inflates R.layout.confirm_dialog, sends clicks on its ok and
 * cancel views through one handler to subclass hooks, and sizes its window once the content is
 * set. A title given before onCreate waits in the title field. A title given after onCreate goes
 * straight to the view.
 */
package com.evmeto.tribe.module.usercenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.module.usercenter.R;

public abstract class ConfirmDialog extends Dialog implements View.OnClickListener {

    public static PatchRedirect patchRedirect;

    public String title;
    public TextView titleView;

    public View okButton;
    public View cancelButton;
    public Activity activity;

    public ConfirmDialog(Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.activity = activity;
    }

    /**
     * Uses the display height in pixels as the y offset, with full width and content height. For
     * example, a 1920-pixel-high screen gives lp.y = 1920.
     */
    private void adjustWindowToBottom() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = screenHeight;// 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
        this.onWindowAttributesChanged(lp);
    }

    /**
     * Before onCreate, titleView is null, so the text is kept and applied in onCreate. Later calls
     * set the view but leave the title field unchanged.
     */
    public void setDialogTitle(String title) {
        if (titleView == null) {
            this.title = title;
        } else {
            titleView.setText(title);
        }
    }

    public abstract void onConfirmClicked();

    public abstract void onCancelClicked();

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored. Neither branch dismisses the dialog, so a
        // subclass hook has to do that if needed.
        if (v.getId() == R.id.confirm_dialog_ok) {
            onConfirmClicked();
        } else if (v.getId() == R.id.confirm_dialog_cancel) {
            onCancelClicked();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.confirm_dialog);

        titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        okButton = findViewById(R.id.confirm_dialog_ok);
        cancelButton = findViewById(R.id.confirm_dialog_cancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        adjustWindowToBottom();
        // A touch outside cancels the dialog without calling onCancelClicked, which only the
        // cancel button triggers.
        setCanceledOnTouchOutside(true);
    }
}
