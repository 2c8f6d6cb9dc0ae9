/*
 * Static gateway that forwards bridge log entries to one pluggable IDebugLog held in a volatile
 * static field. Until setImpl supplies a sink, or while the sink reports itself disabled,
 * addBridgeLog returns without doing anything. getModuleName trims a dotted class name to its last
 * segment.
 */
package com.evmeto.bridge.debug;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Map;

public class DebugLogImpl {

    public static PatchRedirect patch$Redirect;

    /**
     * Copied into a local in isEnabled and addBridgeLog, so a concurrent setImpl cannot swap it
     * between the null check and the call.
     */
    public static volatile IDebugLog sDebugLog;

    public static void setImpl(IDebugLog debugApi) {
        sDebugLog = debugApi;
    }

    public static String getModuleName(String moduleClassName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{moduleClassName}, null, patch$Redirect, true, 9027, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // For example, "a.b.CommentModule" gives "CommentModule". A name without a dot is returned
        // unchanged, a trailing dot yields an empty string, and null throws.
        int lastIndexOf = moduleClassName.lastIndexOf(".");
        if (lastIndexOf != -1) {
            return moduleClassName.substring(lastIndexOf + 1);
        }
        return moduleClassName;
    }

    public static boolean isEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 9026, new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        IDebugLog iDebugLog = sDebugLog;
        return iDebugLog != null && iDebugLog.isEnabled();
    }

    public static void addBridgeLog(String moduleName, String methodName, Map<String, Object> params, String from, DebugCallbackResult result) {
        if (PatchProxy.proxy(new Object[]{moduleName, methodName, params, from, result}, null, patch$Redirect, true, 9028, new Class[]{String.class, String.class, Map.class, String.class, DebugCallbackResult.class}, Void.TYPE).isSupport || !isEnabled()) {
            return;
        }
        IDebugLog iDebugLog = sDebugLog;
        // Checked again because setImpl(null) may run after isEnabled returned true.
        if (iDebugLog == null) {
            return;
        }
        iDebugLog.addBridgeLog(moduleName, methodName, params, from, result);
    }
}
