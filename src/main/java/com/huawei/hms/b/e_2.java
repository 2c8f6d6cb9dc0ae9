/*
 * Turns the release of the Back key on the dialog into a cancel through the owner.
 */
package com.huawei.hms.b;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * The listener notifies the input event handler object.
 */
public class e_2 implements DialogInterface.OnKeyListener {
    public static PatchRedirect patch$Redirect;

    public final a_2 a;

    public e_2(a_2 owner) {
        this.a = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Only ACTION_UP cancels and consumes the event. The Back press-down and every other
            // key return false, so the dialog handles them as usual.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                a.a();

                return true;
            }
        }
        return false;
    }
}
