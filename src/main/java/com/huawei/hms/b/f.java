/*
 * Fixes the dialog title to the string resource hms_bindfaildlg_title and shows no negative
 * button; subclasses supply the message and positive text.
 */
package com.huawei.hms.b;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.huawei.hms.util.h;

public abstract class f extends a_2 {
    public static PatchRedirect patch$Redirect;

    @Override
    public String c(Context activity) {
        return h.d("hms_bindfaildlg_title");
    }

    @Override
    public String d(Context activity) {
        return null;
    }
}
