/*
 * Contract for a debug log sink plugged into DebugLogImpl: isEnabled decides whether addBridgeLog
 * is called at all.
 */
package com.evmeto.bridge.debug;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;

public interface IDebugLog {
    public static PatchRedirect patch$Redirect = null;

    /**
     * 是否开启日志输出
     */
    boolean isEnabled();

    /**
     * 添加日志记录
     */
    void addBridgeLog(String moduleName, String methodName, Map<String, Object> params, String from, DebugCallbackResult result);
}
