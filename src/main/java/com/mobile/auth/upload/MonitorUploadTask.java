/*
 * Routes serialized monitor-record batches to the uploader's uploadMonitor method; if no uploader
 * was set, or null was given, the batch counts as failed.
 */
package com.mobile.auth.upload;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.mobile.auth.record.MonitorRecord;
import com.mobile.auth.gatewayauth.ExceptionReporter;

/**
 * 检测日志上传接口
 *
 */
public class MonitorUploadTask extends BaseUploader<MonitorRecord> {
    public static PatchRedirect patch$Redirect;

    @Override
    public boolean uploadJson(String json) {
        try {
            if (uploader != null) {
                return uploader.uploadMonitor(json);
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return false;
    }

}
