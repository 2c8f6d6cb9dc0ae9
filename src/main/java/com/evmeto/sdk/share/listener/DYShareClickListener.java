/*
 * Callback interface that receives the DYShareType of a clicked share entry.
 */
package com.evmeto.sdk.share.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.share.model.DYShareType;

public interface DYShareClickListener {
    public PatchRedirect patchRedirect = null;
    void onShareTypeClick(DYShareType shareType);
}
