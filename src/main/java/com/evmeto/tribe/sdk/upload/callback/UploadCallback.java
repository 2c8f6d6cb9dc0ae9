/*
 * Generic listener that reports an upload's failure as two integer codes plus a message, its typed
 * result on success, or a float progress value.
 */
package com.evmeto.tribe.sdk.upload.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface UploadCallback<T> {
    public static PatchRedirect patchRedirect = null;

    void onError(int code, int errorCode, String msg);

    void onSuccess(T data);

    void onProgress(float progress);
}
