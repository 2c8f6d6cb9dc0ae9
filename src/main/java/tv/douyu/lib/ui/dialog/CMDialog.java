package tv.douyu.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Common message dialog of the UI kit. Callers pass its button listener type.
 */
public class CMDialog extends Dialog {
    public static PatchRedirect patchRedirect;

    public CMDialog(Context context) {
        super(context);
    }

    /**
     * Button listener; returning true keeps the dialog open.
     */
    public interface CMOnClickListener {
        PatchRedirect patchRedirect = null;

        boolean onClick(View view);
    }
}
