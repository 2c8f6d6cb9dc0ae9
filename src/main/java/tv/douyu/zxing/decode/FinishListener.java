/*
 * Finishes the activity it was given, whichever way it is triggered: as a dialog button listener,
 * as a dialog cancel listener or as a Runnable. onClick and onCancel both route through run, so
 * all three paths end in the same finish call.
 */
package tv.douyu.zxing.decode;

import android.app.Activity;
import android.content.DialogInterface;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * Simple listener that finishes the activity.
 */
public final class FinishListener
        implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener,
        Runnable {
    public static PatchRedirect patchRedirect;
    public final Activity activity;

    public FinishListener(Activity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialogInterface) {
        if (!PatchProxy.proxy(new Object[]{dialogInterface}, this, patchRedirect, false, 6359, new Class[]{DialogInterface.class}, Void.TYPE).isSupport) {
            run();
        }
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        if (!PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, patchRedirect, false, 6360, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupport) {
            run();
        }
    }

    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6361, new Class[0], Void.TYPE).isSupport) {
            // finish runs on whatever thread calls run; InactivityTimer calls it from its executor
            // thread, not the main thread.
            this.activity.finish();
        }
    }
}
