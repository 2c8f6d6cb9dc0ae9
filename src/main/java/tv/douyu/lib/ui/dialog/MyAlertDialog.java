/*
 * Alert dialog built on its own layout, with a title, message, extra note text, divider and two
 * text buttons. The constructor installs the layout and looks up those views at once, so the
 * setters work before the dialog is shown. onCreate, which runs on first show, attaches one shared
 * click listener to both buttons and sizes the window from the screen. A click dismisses the
 * dialog and then reports which button was pressed to the optional EventCallBack.
 */
package tv.douyu.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.lib.ui.R;
import tv.douyu.lib.ui.utils.WindowUtils;

public class MyAlertDialog extends Dialog {

    public TextView msgText;

    public TextView titleText;

    public TextView positiveButton;
    public TextView negativeButton;
    public View dividerView;
    public TextView psText;

    /**
     * May stay null, in which case button clicks only dismiss the dialog.
     */
    public MyAlertDialog.EventCallBack callBack;

    public void setCallBack(MyAlertDialog.EventCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Told which button was pressed, after the dialog has already been dismissed.
     */
    public interface EventCallBack {
        void onPositive();

        void onNegative();
    }

    public static PatchRedirect patchRedirect;

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9228, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Window window = getWindow();
        // Setting the content on the window inside the constructor makes every view lookup below
        // valid before show.
        window.setContentView(R.layout.alert_dialog_view);

        msgText = window.findViewById(R.id.msg_txt);
        titleText = window.findViewById(R.id.title_txt);
        dividerView = window.findViewById(R.id.fgx_view);
        positiveButton = window.findViewById(R.id.positive_btn);
        negativeButton = window.findViewById(R.id.negative_btn);
        psText = window.findViewById(R.id.ps_txt);
    }

    /**
     * Makes both buttons visible without touching the divider or the button texts. showTwoButtons
     * and showTwoButtonsRes also show the divider.
     */
    public void showButtons() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9219, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setMsgResId(int resId) {
        if (PatchProxy.proxy(new Object[]{resId}, this, patchRedirect, false, 9221, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        msgText.setText(resId);
    }

    public void setMsgText(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 9220, new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        msgText.setText(text);
    }

    public void setNegativeTextRes(int resId) {
        if (PatchProxy.proxy(new Object[]{resId}, this, patchRedirect, false, 9224, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        negativeButton.setText(resId);
    }

    public void setNegativeText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 9223, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        negativeButton.setText(text);
    }

    public MyAlertDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public MyAlertDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public void showTwoButtonsRes(int oneTxtRes) {
        if (PatchProxy.proxy(new Object[]{oneTxtRes}, this, patchRedirect, false, 9217, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Shows the divider and the positive button with the given text, and gives the negative
        // button a stroked background. The negative button's visibility is not changed here.
        dividerView.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(oneTxtRes);
        negativeButton.setBackgroundResource(R.drawable.btn_stroke);
    }

    public void showTwoButtons(String okTxt) {
        if (PatchProxy.proxy(new Object[]{okTxt}, this, patchRedirect, false, 9218, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        dividerView.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(okTxt);
        negativeButton.setBackgroundResource(R.drawable.btn_stroke);
    }

    /**
     * Turns off click, focus and enabled state together, so the button neither reacts to taps nor
     * takes focus. Nothing in this class turns them back on.
     */
    public void disablePositiveButton(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9226, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        positiveButton.setClickable(false);
        positiveButton.setFocusable(false);
        positiveButton.setEnabled(false);
    }

    /**
     * This is the only place that makes the note line visible.
     */
    public void showPsText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 9225, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        psText.setText(text);
        psText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 9227, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }

        super.onCreate(savedInstanceState);

        // One listener serves both buttons and tells them apart by view id.
        OnClickListener ocl = new OnClickListener();

        positiveButton.setOnClickListener(ocl);
        negativeButton.setOnClickListener(ocl);

        int minWidth;
        // Portrait example: a 1080x1920 screen at density 3 gives 1080 - 180 = 900 px, which is 60
        // dp narrower than the screen. Landscape example: a 1920x1080 screen gives 960 px, half
        // the width.
        if (WindowUtils.getScreenWidth(getContext()) < WindowUtils.getScreenHeight(getContext())) {
            minWidth = WindowUtils.getScreenWidth(getContext()) -
                    (int) (60 * WindowUtils.getScreenDensity(getContext()));
        } else {
            minWidth = WindowUtils.getScreenWidth(getContext()) / 2;
        }
        // Height stays WRAP_CONTENT so the dialog grows with its text. This runs after
        // super.onCreate, so it applies to the window once the dialog is created.
        getWindow().setLayout(minWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Writes into the layout's title view and makes it visible. super.setTitle is not called, so
     * the window's own title is left unset.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 9222, new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * Inner listener with a private constructor, created only in onCreate. It reads the outer
     * dialog's callBack at click time, so a callback set after showing still takes effect.
     */
    public class OnClickListener implements View.OnClickListener {

        private OnClickListener() {}

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 9216, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }

            int viewId = view.getId();

            // Dismiss comes before the callback, so a callback that throws still leaves the dialog
            // dismissed.
            if (viewId == R.id.positive_btn) {
                MyAlertDialog.this.dismiss();
                if (callBack != null)
                    callBack.onPositive();

            } else if (viewId == R.id.negative_btn) {
                MyAlertDialog.this.dismiss();
                if (callBack != null)
                    callBack.onNegative();

            }
        }
    }

}
