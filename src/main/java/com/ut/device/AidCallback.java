/*
 * Callback type that UTDevice.getAidAsync hands on, taking a result code and an aid string.
 */
package com.ut.device;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface AidCallback {
    public static PatchRedirect patch$Redirect = null;

    void onAidResult(int code, String aid);
}
