/*
 * Entry point for the probe, built as a lazily created singleton. Its start, onActive and writeLog
 * calls each forward to the PollingConfigManager singleton. Every method first calls PatchProxy.
 * When that reports support, the method returns the proxied result or simply exits without running
 * its own body.
 */
package com.evmeto.lib.hawkeye.probe;

import com.evmeto.lib.hawkeye.probe.config.PollingConfigManager;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 拨测接口
 */

public class Probe {
    public static PatchRedirect patch$Redirect;

    /**
     * Created lazily by getInstance and left null until the first call.
     */
    public static Probe probe;

    public static Probe getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, 8743, new Class[0], Probe.class);
        if (proxyResult.isSupport) {
            return (Probe) proxyResult.result;
        }
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check stops two threads that both saw null from each building an instance.
        if (probe == null) {
            synchronized (Probe.class) {
                if (probe == null) {
                    probe = new Probe();
                }
            }
        }
        return probe;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8744, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        PollingConfigManager.getInstance().start();
    }


    public void onActive() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, 8745, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        PollingConfigManager.getInstance().onActive();
    }

    public void writeLog(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patch$Redirect, false, 8746, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The message is passed through unchanged, so any null or empty handling is up to
        // onWriteLog.
        PollingConfigManager.getInstance().onWriteLog(message);
    }
}
