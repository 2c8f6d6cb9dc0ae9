/*
 * Callback for the confirm button of a dialog in this package.
 */
package tv.douyu.lib.ui.dialog2;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ISingleButtonListener {

    public static PatchRedirect patchRedirect = null;

     void onConfirm();

}
