package com.evmeto.sdk.share.listener;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.share.model.DYShareType;

/**
 * Reports the outcome of one share, and each outcome carries the platform it was for.
 */
public interface DYShareStatusCallback {

    PatchRedirect patchRedirect = null;

    /**
     * The share was handed to the platform; nothing to do by default.
     */
    default void onShareStart(DYShareType shareType) {
    }

    void onShareSuccess(DYShareType shareType);

    /**
     * The error text comes from the failing share and may describe any platform.
     */
    void onShareError(DYShareType shareType, String error);

    void onShareCancel(DYShareType shareType);
}
