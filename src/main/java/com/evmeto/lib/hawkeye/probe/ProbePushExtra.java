/*
 * Push listener for the probe. It supplies the value from DYUUIDUtils.getUuid as its extra tag. It
 * claims only messages whose bidType is 16, and hands their body to PollingConfigManager.onPush.
 */
package com.evmeto.lib.hawkeye.probe;

import com.evmeto.lib.hawkeye.probe.config.PollingConfigManager;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.push.hook.IPushExtraListener;
import com.evmeto.push.model.Message;

/**
 * 配置拨测监听
 */
public class ProbePushExtra implements IPushExtraListener {
    public static PatchRedirect patch$Redirect;

    @Override
    public String getPushExtraTags() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8748, new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return DYUUIDUtils.getUuid();
    }

    @Override
    public boolean handlePushMsg(Message msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, patch$Redirect, false, 8749, new Class[]{Message.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The constant is the receiver, so a null bidType gives false rather than an exception,
        // but msg itself must not be null.
        if ("16".equals(msg.bidType)) {
            PollingConfigManager.getInstance().onPush(msg.body);
            // Returning true marks the message as handled here. Any other bidType returns false.
            return true;
        }
        return false;
    }
}
