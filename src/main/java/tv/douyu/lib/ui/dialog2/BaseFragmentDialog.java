/*
 * Base for the dialog fragments in this package: state set through the ILiveDialog methods, or
 * read from the argument Bundle in onCreate, is applied to views found in a subclass layout. The
 * framework sets the order. onCreate fills title, content and button texts, and onCreateDialog
 * builds a full-screen untitled Dialog with the touch-outside flag. onCreateView inflates
 * getLayoutResId() and installs the back-key guard, then onActivityCreated calls bindViews to fill
 * texts, pick the one- or two-button layout and wire clicks. A setter therefore takes effect only
 * if it is called before its lifecycle step, so callers configure the dialog before show.
 */
package tv.douyu.lib.ui.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import tv.douyu.lib.ui.R;

@SuppressLint({"ValidFragment", "NewApi"})
public abstract class BaseFragmentDialog extends DialogFragment implements ILiveDialog {

    public static PatchRedirect patchRedirect;

    public static final String KEY_TITLE = "title";

    public static final String KEY_CONTENT = "content";

    public static final String KEY_CANCEL_ABLE = "cancel_able";

    public static final String KEY_CONFIRM_TEXT = "canfirm_text";

    public static final String KEY_CANCEL_TEXT = "cancel_text";

    // Host activity captured in onCreate; it is null before then, and dismissOnUiThread does
    // nothing in that case.
    public Activity activity;

    // Called only from onCancel, so it fires when the dialog is cancelled, not when a button
    // dismisses it.
    public IDismissListener dismissListener;

    public View rootView;

    public TextView titleView;

    public TextView contentView;

    public TextView cancelButton;

    public TextView confirmButton;

    public View dividerView;

    // A non-null value at bindViews time switches to the two-button layout and makes the cancel
    // button visible.
    public ITwoButtonListener twoButtonListener;

    public ISingleButtonListener singleButtonListener;


    // A value set here before onCreate wins over the argument Bundle; onCreate fills only the
    // fields that are still null.
    public String title;

    public String content;

    public String confirmText;

    public String cancelText;

    // Read once in onCreateDialog, so changing it after the dialog exists has no effect.
    public boolean cancelableOnTouchOutside = false;

    // When false, setBackKeyListener swallows the back key so the dialog cannot be cancelled with
    // it.
    public boolean cancelableByBack = false;


    /**
     * 对于可隐藏的view做了适配
     *
     * @param assignText     待显示的text
     * @param showedTextView 待显示的view
     */
    private void setTextOrHide(String assignText, TextView showedTextView) {
        if (showedTextView == null) {
            return;
        }
        if (TextUtils.isEmpty(assignText)) {
            showedTextView.setVisibility(View.GONE);
        } else {
            showedTextView.setVisibility(View.VISIBLE);
            showedTextView.setText(assignText);
        }
    }

    // The confirm button takes the single-button background and the cancel button and divider are
    // hidden; bindViews always runs this before the two-button check.
    private void applySingleButtonLayout() {
        if (confirmButton != null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(R.drawable.lib_selector_dialog_bg_single_btn);
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }

        if (dividerView != null) {
            dividerView.setVisibility(View.GONE);
        }
    }

    // Undoes the hiding done by applySingleButtonLayout and gives the confirm button the
    // right-hand background.
    private void applyTwoButtonLayout() {
        if (confirmButton != null) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(R.drawable.lib_selector_dialog_bg_btn_right);
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }

        if (dividerView != null) {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCancelFlags(boolean flag1, boolean flag2) {
        this.cancelableOnTouchOutside = flag1;
        this.cancelableByBack = flag2;
    }

    @Override
    public void setSingleButtonListener(ISingleButtonListener listener) {
        singleButtonListener = listener;
    }

    @Override
    public void setDismissListener(IDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void setSingleButtonListenerWithText(ISingleButtonListener listener, String confirmText) {
        singleButtonListener = listener;
        this.confirmText = confirmText;
    }

    @Override
    public void setTwoButtonListenerWithText(ITwoButtonListener listener, String cancelText) {
        twoButtonListener = listener;
        this.cancelText = cancelText;
    }

    @Override
    public void setMessage(String message) {

    }

    @Override
    public void show(FragmentManager fragmentManager) {
        // commitAllowingStateLoss lets show run after the host has saved its state, though then
        // the add may not survive a state restore; the commit is asynchronous, so the dialog is
        // not yet created when show returns.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, "fragment_dialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void setTitleAndContent(String title, String content) {
        this.content = content;
        this.title = title;
    }

    @Override
    public boolean isShowing() {
        // Reflects fragment visibility, so it is false between show and the moment the transaction
        // actually runs.
        return isVisible();
    }

    @Override
    public void dismissOnUiThread() {
        // There is nothing to post to until onCreate has captured the activity.
        if (activity == null) {
            return;
        }
        // On the main thread the dialog is dismissed directly and is gone when this returns;
        // otherwise the dismissal is posted and happens later.
        if (activity.getMainLooper() == Looper.myLooper()) {
            dismissIfShowing();
        } else {
            activity.runOnUiThread(new Runnable() {

                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    // When the proxy reports isSupport, the run body is skipped.
                    if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 9231, new Class[]{}, Void.TYPE).isSupport) {
                        return;
                    }
                    dismissIfShowing();
                }

            });

        }

    }

    @Override
    public void setTwoButtonListener(ITwoButtonListener twoButtonListener) {
        this.twoButtonListener = twoButtonListener;
    }

    @Override
    public void setProgressText(String progressStr) {

    }

    public void dismissIfShowing() {
        // Dismisses only while the dialog is up and the fragment is resumed, so repeated calls or
        // calls after pause do nothing; any exception from dismiss is swallowed.
        if (getDialog() != null && getDialog().isShowing() && isResumed()) {
            try {
                dismiss();
            } catch (Exception e) {

            }

        }

    }

    public void bindButtonClicks() {
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 9229, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Clicks arrive on the main thread, so the dialog is dismissed directly before
                    // the listeners run.
                    dismissOnUiThread();
                    // If both listeners are set, both are told of the confirm.
                    if (singleButtonListener != null) {
                        singleButtonListener.onConfirm();
                    }
                    if (twoButtonListener != null) {
                        twoButtonListener.onConfirm();
                    }

                }

            });

        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 9230, new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Only the two-button listener hears about a cancel; a single-button listener
                    // gets no callback.
                    dismissOnUiThread();
                    if (twoButtonListener != null) {
                        twoButtonListener.onCancel();
                    }

                }

            });

        }

    }

    public void bindViews() {
        // rootView must already be inflated by onCreateView; an id missing from the subclass
        // layout leaves its field null, which the helpers below tolerate.
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        contentView = (TextView) rootView.findViewById(R.id.content_text);
        confirmButton = (TextView) rootView.findViewById(R.id.confirm_button);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel_button);
        dividerView = rootView.findViewById(R.id.divider_view);
        setTextOrHide(title, titleView);
        setTextOrHide(content, contentView);
        setTextOrHide(confirmText, confirmButton);
        setTextOrHide(cancelText, cancelButton);
        // These layout calls run after setTextOrHide and override its visibility: the confirm
        // button is shown whenever present, and the cancel button is shown only when
        // twoButtonListener is set. Example: createSimpleDialog with no listener gives one confirm
        // button carrying the layout's own text.
        applySingleButtonLayout();
        if (twoButtonListener != null) {
            applyTwoButtonLayout();
        }
        bindButtonClicks();
    }

    public void setBackKeyListener() {
        // When back is allowed, the key is left to the dialog's normal cancel handling.
        if (cancelableByBack) {
            return;
        }
        getDialog().setOnKeyListener(
                new DialogInterface.OnKeyListener() {

                    public static PatchRedirect patchRedirect;

                    @Override
                    public boolean onKey(
                            DialogInterface dialogInterface, int keyCode,
                            KeyEvent event
                    ) {
                        // Returning true consumes both the down and up events of the back key, so
                        // the dialog never cancels by back.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }

                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here because rootView exists once onCreateView has run.
        bindViews();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        // Every factory in the package sets an argument Bundle. Example: setTitleAndContent("A",
        // null) before show keeps title "A" and takes content from the Bundle.
        title = title != null ? title : bundle.getString(KEY_TITLE);
        content = content != null ? content : bundle.getString(KEY_CONTENT);
        confirmText = confirmText != null ? confirmText : bundle.getString(KEY_CONFIRM_TEXT);
        cancelText = cancelText != null ? cancelText : bundle.getString(KEY_CANCEL_TEXT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, R.style.lib_alert_dialog2);
        // requestFeature has to run before the dialog gets its content, which DialogFragment sets
        // later, so it is done here on creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // DialogFragment builds the Dialog before inflating the view, so getDialog() is available
        // for the key listener here.
        setBackKeyListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // 保留实例时清除dismiss消息
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    // Layout inflated as the dialog body; it supplies the view ids that bindViews looks up.
    public abstract int getLayoutResId();

}
