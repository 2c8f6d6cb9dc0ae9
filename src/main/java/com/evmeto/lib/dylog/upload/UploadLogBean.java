/*
 * Holds the log switch data fastjson parses from the server's "data" field, mapping upper-case
 * JSON keys to string fields.
 */
package com.evmeto.lib.dylog.upload;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * desc   : 日志数据bean
 */
public class UploadLogBean {
    public static PatchRedirect patchRedirect;

    @JSONField(name = "ALLOW_AUTO_UPLOAD_CRASH_LOG")
    public String allowAutoUploadCrashLog;
    @JSONField(name = "FIXED_UPLOAD_CRASH_LOG")
    public String fixedUploadCrashLog;
}
