/*
 * Relays the dialog's cancel event to the owner's c(), which calls the callback's b() when a
 * callback is set.
 */
package com.huawei.hms.b;

import android.content.DialogInterface;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * The listener notifies the input event handler object.
 */
public class d_2 implements DialogInterface.OnCancelListener {
    public static PatchRedirect patch$Redirect;

    public final a_2 a;

    public d_2(a_2 owner) {
        this.a = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        a.c();
    }
}
