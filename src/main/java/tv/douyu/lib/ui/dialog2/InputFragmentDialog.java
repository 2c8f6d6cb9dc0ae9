/*
 * Dialog with a text field, built on the base dialog's lifecycle. newInstance passes the content
 * text as an argument, bindViews looks up the input field after the common binding, and
 * getInputText reads the trimmed entry. Dismissal hides the soft keyboard first so that it does
 * not stay up after the dialog closes.
 */
package tv.douyu.lib.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import tv.douyu.lib.ui.R;

public class InputFragmentDialog extends BaseFragmentDialog {

    public static PatchRedirect patchRedirect;

    public EditText inputEditText;


    public static void hideKeyboard(Context context, EditText sourceView) {
        if (PatchProxy.proxy(new Object[]{context, sourceView}, null, patchRedirect, true, 9241, new Class<?>[]{Context.class, EditText.class}, Void.TYPE).isSupport) {
            return;
        }
        if (context == null) {
            return;
        }

        // A failure in the input manager is printed and ignored, and focus is still cleared
        // afterwards.
        if (sourceView != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(sourceView.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sourceView.clearFocus();
        }

    }

    public static InputFragmentDialog newInstance(String content) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content}, null, patchRedirect, true, 9239, new Class<?>[]{String.class}, InputFragmentDialog.class);
        if (proxy.isSupport) {
            return (InputFragmentDialog) proxy.result;
        }

        InputFragmentDialog fragmentDialog = new InputFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    @Override
    public void dismissIfShowing() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9240, new Class<?>[0], Void.TYPE).isSupport) {
            return;
        }
        // The keyboard is hidden while the field still has its window token, which dismissing the
        // dialog would take away.
        hideKeyboard(activity, inputEditText);
        super.dismissIfShowing();
    }

    @Override
    public void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9237, new Class<?>[0], Void.TYPE).isSupport) {
            return;
        }
        super.bindViews();
        // Looked up after super.bindViews; until then the field is null and getInputText returns
        // an empty string.
        inputEditText = (EditText) this.rootView.findViewById(R.id.phone_input);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lib_dialog_input_phone_layout;
    }

    public String getInputText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 9238, new Class<?>[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        // Example: an entry of "  123 " returns "123".
        if (inputEditText != null) {
            return inputEditText.getText().toString().trim();
        }
        return "";
    }

}
