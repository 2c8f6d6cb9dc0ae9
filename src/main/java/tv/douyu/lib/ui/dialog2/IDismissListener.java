/*
 * Callback run when a dialog in this package is cancelled.
 */
package tv.douyu.lib.ui.dialog2;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IDismissListener {

    public static PatchRedirect patchRedirect = null;

    void onDismiss();

}
