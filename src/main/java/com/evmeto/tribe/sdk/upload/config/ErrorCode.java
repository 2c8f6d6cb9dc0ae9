/*
 * Pairs numeric result codes with message strings, where 0 marks success and -1 marks an unknown
 * failure.
 */
package com.evmeto.tribe.sdk.upload.config;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ErrorCode {
    public static PatchRedirect patchRedirect;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NETWORK_ERROR = 1;
    public static final String ERROR_MESSAGE_1 = "文件为空或文件不存在";
    public static final int CODE_SERVER_DATA_ERROR = 2;
    public static final String ERROR_MESSAGE_2 = "后台返回数据错误";
    public static final int CODE_UNSUPPORTED_TYPE = 3;
    public static final String ERROR_MESSAGE_3 = "文件类型不支持";
    public static final int CODE_UNKNOWN = -1;
    public static final String ERROR_MESSAGE_4 = "未知错误";
    /**
     * This second set, numbered 1 to 3, reuses values from the set above, so a number alone
     * doesn't show which set it came from.
     */
    public static final int CODE_INVALID_PARAM = 1;
    public static final int CODE_UPLOAD_FAILED = 2;
    public static final int CODE_CANCELLED = 3;
}
