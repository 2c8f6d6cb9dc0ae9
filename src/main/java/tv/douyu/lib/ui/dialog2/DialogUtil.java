/*
 * Static helpers that build a dialog from the package factories, configure it and add it with
 * show, returning it as ILiveDialog so callers can update or dismiss it later. Each helper first
 * asks PatchProxy, and when the result reports isSupport its result object is returned and nothing
 * is built. Configuration always comes before show because the settings are read during the
 * dialog's lifecycle, which starts only when the committed transaction runs.
 */
package tv.douyu.lib.ui.dialog2;

import android.app.FragmentManager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

public class DialogUtil {

    public static PatchRedirect patchRedirect;

    public static ILiveDialog showTwoButtonDialog(
            FragmentManager manager, String title,
            String content, String confirmButtonText,
            String cancelButtonText, ITwoButtonListener twoButtonListener
    ) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{manager, title, content, confirmButtonText, cancelButtonText, twoButtonListener}, null, patchRedirect, true, 9236, new Class<?>[]{FragmentManager.class, String.class, String.class, String.class, String.class, ITwoButtonListener.class}, ILiveDialog.class);
        if (proxy.isSupport) {
            return (ILiveDialog) proxy.result;
        }

        ILiveDialog dialog = NormalFragmentDialog.createTwoButtonDialog(title, content, confirmButtonText, cancelButtonText);
        // Set before show so that bindViews finds the listener and uses the two-button layout.
        dialog.setTwoButtonListener(twoButtonListener);
        dialog.show(manager);
        return dialog;
    }

    public static ILiveDialog showSingleButtonDialog(
            FragmentManager manager, String title,
            String content, ISingleButtonListener confirmListener
    ) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{manager, title, content, confirmListener}, null, patchRedirect, true, 9234, new Class<?>[]{FragmentManager.class, String.class, String.class, ISingleButtonListener.class}, ILiveDialog.class);
        if (proxy.isSupport) {
            return (ILiveDialog) proxy.result;
        }

        ILiveDialog dialog = NormalFragmentDialog.createSimpleDialog(title, content);
        // Confirm presses reach this listener; the cancel button stays hidden because no
        // two-button listener is set.
        dialog.setSingleButtonListener(confirmListener);
        dialog.show(manager);
        return dialog;
    }

    public static ILiveDialog showCancelableDialog(
            FragmentManager manager, String title, String content,
            boolean cancelFlag1,
            boolean cancelFlag2
    ) {
        Object[] objArr = new Object[5];
        objArr[0] = manager;
        objArr[1] = title;
        objArr[2] = content;
        // Boolean arguments go to the proxy as a Byte of 1 or 0, while the type array still lists
        // boolean.
        objArr[3] = Byte.valueOf(cancelFlag1 ? (byte) 1 : (byte) 0);
        objArr[4] = Byte.valueOf(cancelFlag2 ? (byte) 1 : (byte) 0);
        PatchRedirect patchRedirect2 = patchRedirect;
        Class<?>[] clsArr = new Class[5];
        clsArr[0] = FragmentManager.class;
        clsArr[1] = String.class;
        clsArr[2] = String.class;
        clsArr[3] = Boolean.TYPE;
        clsArr[4] = Boolean.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, patchRedirect2, true, 9235, clsArr, ILiveDialog.class);
        if (proxy.isSupport) {
            return (ILiveDialog) proxy.result;
        }

        ILiveDialog dialog = NormalFragmentDialog.createSimpleDialog(title, content);
        // Example: flags (true, false) let an outside touch cancel the dialog while the back key
        // is swallowed.
        dialog.setCancelFlags(cancelFlag1, cancelFlag2);
        dialog.show(manager);
        return dialog;
    }

    public static ILiveDialog showProgressDialog(
            FragmentManager manager,
            String progressText
    ) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{manager, progressText}, null, patchRedirect, true, 9232, new Class<?>[]{FragmentManager.class, String.class}, ILiveDialog.class);
        if (proxy.isSupport) {
            return (ILiveDialog) proxy.result;
        }

        // No cancel flag is stored, so the back key is swallowed for this dialog.
        ILiveDialog dialog = ProgressDialog.newProgressDialog(progressText);
        dialog.show(manager);
        return dialog;
    }

    public static ILiveDialog showCancelableProgressDialog(
            FragmentManager manager, String progressText,
            boolean cancelable
    ) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{manager, progressText, Byte.valueOf(cancelable ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 9233, new Class<?>[]{FragmentManager.class, String.class, Boolean.TYPE}, ILiveDialog.class);
        if (proxy.isSupport) {
            return (ILiveDialog) proxy.result;
        }

        // cancelable is stored in the arguments and controls only the back key; cancelling by
        // outside touch stays off.
        ILiveDialog dialog = ProgressDialog.newCancelableProgressDialog(progressText, cancelable);
        dialog.show(manager);
        return dialog;
    }

}
