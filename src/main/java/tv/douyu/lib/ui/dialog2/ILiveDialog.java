/*
 * Common contract for the package's dialogs: callers can set texts, listeners and cancel
 * behaviour, and show or dismiss a dialog without knowing its concrete type.
 */
package tv.douyu.lib.ui.dialog2;

import android.app.FragmentManager;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ILiveDialog {

    public static PatchRedirect patchRedirect = null;

     /**
      * In BaseFragmentDialog, flag1 allows cancelling on an outside touch and flag2 cancelling by
      * the back key.
      */
     void setCancelFlags(boolean flag1, boolean flag2);

     void setSingleButtonListener(ISingleButtonListener listener);

     void setProgressText(String progressStr);

     void setDismissListener(IDismissListener listener);

     void setSingleButtonListenerWithText(ISingleButtonListener listener, String confirmText);

     void setMessage(String message);

     void setTwoButtonListenerWithText(ITwoButtonListener listener, String cancelText);

     void show(FragmentManager fragmentManager);

     void setTitleAndContent(String title, String content);

     boolean isShowing();

     void dismissOnUiThread();

     void setTwoButtonListener(ITwoButtonListener twoButtonListener);

}
