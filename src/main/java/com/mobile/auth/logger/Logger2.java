/*
 * Declares a single-method logging callback that receives one plain string message.
 */
package com.mobile.auth.logger;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 对外日志对象
 *
 */
public interface Logger2 {
    public PatchRedirect patch$Redirect = null;

    /**
     * log 一个字符串
     */
    public void log(String log);
}
