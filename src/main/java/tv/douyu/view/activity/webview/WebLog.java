/*
 * Thin logging wrapper: each of its six static methods forwards the message to the matching DYLog
 * level under the fixed tag WebLog. When the PatchProxy call reports isSupport, nothing is logged
 * by that method.
 */
package tv.douyu.view.activity.webview;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class WebLog {
    public static PatchRedirect patchRedirect;
    /**
     * Every message from this class is grouped under this single tag, whatever its level.
     */
    public static final String logTag = "WebLog";

    /**
     * Each wrapper passes msg through unchanged, so a null or empty message reaches DYLog as is.
     */
    public static void logVerbose(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, null, patchRedirect, true, 5355, new Class[]{String.class}, Void.TYPE).isSupport) {
            DYLog.verbose(logTag, msg);
        }
    }

    public static void logInfo(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, null, patchRedirect, true, 5354, new Class[]{String.class}, Void.TYPE).isSupport) {
            DYLog.info(logTag, msg);
        }
    }

    public static void logError(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, null, patchRedirect, true, 5353, new Class[]{String.class}, Void.TYPE).isSupport) {
            DYLog.error(logTag, msg);
        }
    }

    public static void logWarning(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, null, patchRedirect, true, 5350, new Class[]{String.class}, Void.TYPE).isSupport) {
            DYLog.warn(logTag, msg);
        }
    }

    public static void logDebug(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, null, patchRedirect, true, 5351, new Class[]{String.class}, Void.TYPE).isSupport) {
            DYLog.debug(logTag, msg);
        }
    }

    /**
     * Highest-severity wrapper; this method itself only logs through DYLog.fatal and neither
     * throws nor stops anything.
     */
    public static void logFatal(String msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, null, patchRedirect, true, 5352, new Class[]{String.class}, Void.TYPE).isSupport) {
            DYLog.fatal(logTag, msg);
        }
    }
}
