/*
 * Single-method listener that receives the DYShareType of a share; ShareBridge keeps one in a
 * static field.
 */
package com.evmeto.sdk.sharebridge;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.share.model.DYShareType;

public interface ShareBridgeCallback {
    public static PatchRedirect patchRedirect = null;

    void onShare(DYShareType shareType);
}
