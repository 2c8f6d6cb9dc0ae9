/*
 * Receives the packed attachment zip once UploadAttachTask has built a non-empty one, so that the
 * file can be uploaded.
 */
package com.evmeto.lib.dylog.upload;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.File;

/**
 * desc   : 上传日志额外附件回调
 */
public interface UploadAttachCallback {
    public static PatchRedirect patchRedirect = null;

    void onAttachReady(File file);
}
