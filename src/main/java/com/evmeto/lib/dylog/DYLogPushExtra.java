/*
 * Push hook for the module; it needs DYLog.init first, because both methods read DYLog's config.
 */
package com.evmeto.lib.dylog;

import com.evmeto.lib.dylog.upload.DYLogUploadManager;
import com.evmeto.push.hook.IPushExtraListener;
import com.evmeto.push.model.Message;

/**
 * 处理触发日志上传的 push 消息
 */
public class DYLogPushExtra implements IPushExtraListener {
    @Override
    public String getPushExtraTags() {
        // With the default config this is "log_" followed by the did.
        return DYLog.getConfig().getFilePrefix() + DYLog.getInitCallback().getDid();
    }

    @Override
    public boolean handlePushMsg(Message msg) {
        // Returning true marks the message as consumed; other types return false and are left to
        // other listeners.
        if (DYLog.getConfig().getPushMsgType().equals(msg.bidType)) {
            // 收到指定类型的消息，则上传所有日志
            DYLogUploadManager.getInstance().uploadAllLogs();
            return true;
        } else {
            return false;
        }

    }
}
