/*
 * Fallback config used when init gets none.
 */
package com.evmeto.lib.dylog;

import com.evmeto.lib.dylog.upload.UploadLogBean;

/**
 * 默认提供的 log 配置
 */
public class DefaultDYLogConfig implements IDYLogConfig {
    @Override
    public void onUploadLog(UploadLogBean logBean) {
    }

    @Override
    public int getLogLevel() {
        // The upload query first runs on the third resume.
        return 2;
    }

    @Override
    public String getUid() {
        // Empty uid means no logged-in user.
        return "";
    }

    @Override
    public String getFilePrefix() {
        return "log_";
    }

    @Override
    public String getPushMsgType() {
        return "10";
    }
}
