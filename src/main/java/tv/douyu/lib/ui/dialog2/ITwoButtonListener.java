/*
 * Callbacks for the confirm and cancel buttons of a two-button dialog.
 */
package tv.douyu.lib.ui.dialog2;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ITwoButtonListener {

    public static PatchRedirect patchRedirect = null;

     void onCancel();

     void onConfirm();

}
