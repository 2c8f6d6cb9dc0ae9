/*
 * Reports an operation's outcome: onSuccess, or onFailure with code and message.
 */
package com.evmeto.push.hook;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IPushResultCallback {
    public static PatchRedirect patch$Redirect = null;

    void onSuccess();

    void onFailure(String errCode, String err);
}
