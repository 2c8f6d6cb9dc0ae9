/*
 * Per-file upload hook and its result codes; UploadTask deletes a file on CODE_SUCCESS, deletes it
 * and re-zips on CODE_FILE_TOO_LARGE, and keeps it on other codes until it expires.
 */
package com.evmeto.lib.dylog.upload;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.File;

/**
 * desc   : 上传日志回调
 */
public interface UploadCallback {

    public static PatchRedirect patchRedirect = null;

    public static int CODE_SUCCESS = 0;
    public static int CODE_UNKNOWN_ERROR = 1001;
    public static int CODE_UPLOAD_FAILED = 1002; // 上传失败
    public static int CODE_FILE_TOO_LARGE = 1003; // 文件超过阈值
    public static String MSG_FILE_TOO_LARGE = "日志上传文件超过阈值";

    int uploadFile(File file);

}
