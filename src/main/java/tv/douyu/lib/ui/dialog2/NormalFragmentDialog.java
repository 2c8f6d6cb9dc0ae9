/*
 * Plain text dialog using the standard layout. Its factories only pack title, content and optional
 * button texts into the argument Bundle, which BaseFragmentDialog.onCreate reads. Listeners and
 * cancel flags are set afterwards through ILiveDialog, before show. The two four-text factories
 * build identical Bundles and differ only in their return type.
 */
package tv.douyu.lib.ui.dialog2;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import tv.douyu.lib.ui.R;

@SuppressLint({"ValidFragment"})
public class NormalFragmentDialog extends BaseFragmentDialog {

    public static PatchRedirect patchRedirect;

    public static NormalFragmentDialog newTwoButtonDialog(String title, String content, String confirmButtonText, String cancelButtonText) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{title, content, confirmButtonText, cancelButtonText}, null, patchRedirect, true, 9244, new Class<?>[]{String.class, String.class, String.class, String.class}, NormalFragmentDialog.class);
        if (proxy.isSupport) {
            return (NormalFragmentDialog) proxy.result;
        }
        NormalFragmentDialog normalFragmentDialog = new NormalFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_CONFIRM_TEXT, confirmButtonText);
        bundle.putString(KEY_CANCEL_TEXT, cancelButtonText);
        normalFragmentDialog.setArguments(bundle);
        return normalFragmentDialog;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lib_normal_dialog_layout;
    }

    public static ILiveDialog createSimpleDialog(String title, String content) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{title, content}, null, patchRedirect, true, 9242, new Class<?>[]{String.class, String.class}, ILiveDialog.class);
        if (proxy.isSupport) {
            return (ILiveDialog) proxy.result;
        }

        // No button texts are stored, so onCreate finds null, setTextOrHide leaves the buttons'
        // labels as the layout defines them, and the single-button layout still shows the confirm
        // button.
        NormalFragmentDialog normalFragmentDialog = new NormalFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT, content);
        normalFragmentDialog.setArguments(bundle);
        return normalFragmentDialog;
    }

    public static ILiveDialog createTwoButtonDialog(
            String title, String content,
            String confirmButtonText, String cancelButtonText
    ) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{title, content, confirmButtonText, cancelButtonText}, null, patchRedirect, true, 9243, new Class<?>[]{String.class, String.class, String.class, String.class}, ILiveDialog.class);
        if (proxy.isSupport) {
            return (ILiveDialog) proxy.result;
        }
        // The cancel text appears only if a two-button listener is also set, since the cancel
        // button stays hidden otherwise.
        NormalFragmentDialog normalFragmentDialog = new NormalFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_CONFIRM_TEXT, confirmButtonText);
        bundle.putString(KEY_CANCEL_TEXT, cancelButtonText);
        normalFragmentDialog.setArguments(bundle);
        return normalFragmentDialog;
    }

}
