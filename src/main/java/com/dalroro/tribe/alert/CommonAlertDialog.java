/*
 * Builds a themed dialog with an optional title, message, footnote text, a negative button and a
 * positive button. The constructor inflates the layout and caches the views, so the show and set
 * methods can be called before show(); each one fills a view and, where it applies, makes it
 * visible. onCreate runs when the dialog is first created. It attaches one shared click listener
 * to both buttons and sizes the window from the screen's shape. A click dismisses the dialog first
 * and then reports to the EventCallBack, if one is set.
 */
package com.dalroro.tribe.alert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalroro.tribe.WindowUtils;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.LibCommonMaterial.R;

public class CommonAlertDialog extends Dialog {

    public static PatchRedirect patchRedirect;
    public TextView titleText;
    public TextView messageText;
    public TextView positiveButton;
    public TextView negativeButton;
    /**
     * This field is optional; while it is null, button clicks only dismiss the dialog.
     */
    public EventCallBack eventCallBack;
    public TextView psText;
    /**
     * The divider is made visible only together with the positive button.
     */
    public View dividerView;

    /**
     * Uses R.style.alert_dialog as the theme.
     */
    public CommonAlertDialog(Context context) {
        this(context, R.style.alert_dialog);
    }

    /**
     * The inner listener reads the callback through this static accessor; the argument has to be
     * non-null.
     */
    public static EventCallBack getEventCallBack(CommonAlertDialog commonAlertDialog) {
        return commonAlertDialog.eventCallBack;
    }

    public CommonAlertDialog(Context context, int theme) {
        super(context, theme);
        // The views are bound here in the constructor, not in onCreate, so every setter finds its
        // view already bound; moving this into onCreate would leave the setters working on null
        // fields.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1492, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Window window = getWindow();

        // The content is set on the Window itself, and the ids below are then looked up in that
        // window.
        window.setContentView(R.layout.common_alert_dialog_view);
        messageText = (TextView) window.findViewById(R.id.msg_txt);
        titleText = (TextView) window.findViewById(R.id.title_txt);
        dividerView = window.findViewById(R.id.fgx_view);
        positiveButton = (TextView) window.findViewById(R.id.positive_btn);
        negativeButton = (TextView) window.findViewById(R.id.negative_btn);
        psText = (TextView) window.findViewById(R.id.ps_txt);
    }

    /**
     * Only visibility changes here; the button texts, the divider and the backgrounds keep
     * whatever state they had.
     */
    public void showButtons() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1483, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    public void showMessageRes(int rid) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(rid)}, this, patchRedirect, false, 1485, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // This is the setText(int) overload, so rid is read as a string resource id.
        messageText.setText(rid);
        messageText.setVisibility(View.VISIBLE);
    }

    public void showMessage(CharSequence message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 1484, new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    public void setNegativeTextRes(int resId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, patchRedirect, false, 1488, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Only the text changes; the negative button's visibility and background stay as they are.
        negativeButton.setText(resId);
    }

    public void setNegativeText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 1487, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        negativeButton.setText(text);
    }

    public void showPositiveButtonRes(int rid) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(rid)}, this, patchRedirect, false, 1481, new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Shows the divider and the positive button, and swaps the negative button's background to
        // the first-position drawable so the two buttons sit side by side. showPositiveButton
        // below does the same with a literal string.
        dividerView.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(rid);
        negativeButton.setBackgroundResource(R.drawable.common_alert_first_negation_btn_bg);
    }

    public void showPositiveButton(String buttonString) {
        if (PatchProxy.proxy(new Object[]{buttonString}, this, patchRedirect, false, 1482, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        dividerView.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(buttonString);
        negativeButton.setBackgroundResource(R.drawable.common_alert_first_negation_btn_bg);
    }

    public void disablePositiveButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1490, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // setEnabled(false) is what keeps the button inert. The listener attached in onCreate
        // makes the view clickable again, but a disabled view still delivers no clicks.
        positiveButton.setClickable(false);
        positiveButton.setFocusable(false);
        positiveButton.setEnabled(false);
    }

    public void setPsText(String psTextString) {
        if (PatchProxy.proxy(new Object[]{psTextString}, this, patchRedirect, false, 1489, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The footnote view is revealed only once text has been given to it.
        psText.setText(psTextString);
        psText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 1491, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);

        // One listener instance serves both buttons and tells them apart by view id.
        OnClickListener onClickListener = new OnClickListener();
        positiveButton.setOnClickListener(onClickListener);
        negativeButton.setOnClickListener(onClickListener);

        // Portrait: full width minus a margin; landscape: half the screen width
        int width;
        // Example: a 1080×1920 px screen at density 3 counts as portrait, so width = 1080 − 3×90 =
        // 810 px. At 1920×1080 px it counts as landscape, so width = 960 px. A square screen takes
        // the landscape branch.
        if (WindowUtils.getScreenWidth(getContext()) < WindowUtils.getScreenHeight(getContext())) {
            width = WindowUtils.getScreenWidth(getContext()) - (int) (WindowUtils.getDensity(getContext()) * 90);
        } else {
            width = WindowUtils.getScreenWidth(getContext()) / 2;
        }
        // The height wraps the content; only the width is fixed.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 1486, new Class[]{CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        // Does not call super, so the text goes only into the layout's own title view, which is
        // then revealed.
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * Private constructor, so only the dialog itself creates this listener; it uses the dialog's
     * ids and callback.
     */
    public class OnClickListener implements View.OnClickListener {

        public static PatchRedirect patchRedirect;

        private OnClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 1631, new Class[]{View.class}, Void.TYPE).isSupport) {
                return;
            }
            int id = v.getId();
            if (id == R.id.positive_btn) {
                // dismiss() runs before the callback, so the dialog is already dismissed even if
                // the callback throws.
                dismiss();
                if (getEventCallBack(CommonAlertDialog.this) != null) {
                    getEventCallBack(CommonAlertDialog.this).onPositiveClick();
                }
            } else if (id == R.id.negative_btn) {
                dismiss();
                if (getEventCallBack(CommonAlertDialog.this) != null) {
                    getEventCallBack(CommonAlertDialog.this).onNegativeClick();
                }
            }
        }
    }

    /**
     * In this code, only a click on the matching button calls these methods, so closing the dialog
     * any other way calls neither.
     */
    public interface EventCallBack {

        PatchRedirect patchRedirect = null;

        void onNegativeClick();

        void onPositiveClick();
    }
}
