/*
 * Forwards a negative-button click to the owner's a(), which cancels the dialog, so the cancel
 * listener then reports it.
 */
package com.huawei.hms.b;

import android.content.DialogInterface;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * The listener notifies the input event handler object.
 */
public class c_2 implements DialogInterface.OnClickListener {
    public static PatchRedirect patch$Redirect;

    public final a_2 a;

    public c_2(a_2 owner) {
        this.a = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        a.a();
    }
}
