package com.evmeto.sdk.share.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.share.model.DYShareType;

/**
 * Reports the outcome of one share, and each outcome carries the platform it was for.
 */
public interface DYShareStatusCallback {

    PatchRedirect patchRedirect = null;

    void onShareSuccess(DYShareType shareType);

    /**
     * The error text comes from the failing share and may describe any platform.
     */
    void onShareError(DYShareType shareType, String error);

    void onShareCancel(DYShareType shareType);
}
