package com.evmeto.previewimage.module_image_preview.module;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface OnRequestListener {
    PatchRedirect patchRedirect=null;

    void onRequestStart();

    void onRequestSuccess();

    void onRequestFailed();
}
