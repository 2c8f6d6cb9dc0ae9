/*
 * Routes serialized log-record batches to the uploader's uploadLog method; if no uploader was set,
 * or null was given, the batch counts as failed.
 */
package com.mobile.auth.upload;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.record.LogRecord;
import com.mobile.auth.gatewayauth.ExceptionReporter;

/**
 * 检测日志上传接口
 *
 */
public class LogUploadTask extends BaseUploader<LogRecord> {
    public static PatchRedirect patch$Redirect;

    @Override
    public boolean uploadJson(String json) {
        try {
            if (uploader != null) {
                return uploader.uploadLog(json);
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return false;
    }

}
