/*
 * Reports an alias or tag request's success flag and error message.
 */
package com.evmeto.push.hook;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IPushTrackCallback {
    public static PatchRedirect patch$Redirect = null;

    void onMessage(boolean isSuccess, String errorMsg);
}
