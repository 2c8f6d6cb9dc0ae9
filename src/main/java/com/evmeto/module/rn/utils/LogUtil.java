/*
 * Routes log calls to one of two backends: with secure set, messages go to DYLog, otherwise to
 * MasterLog. Each method first asks PatchProxy and returns early when it reports isSupport.
 */
package com.evmeto.module.rn.utils;

import android.util.Log;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.orhanobut.logger.MasterLog;

public class LogUtil {
    public static PatchRedirect patchRedirect;

    public static void logDebug(boolean secure, String tag, String msg) {
        // The boolean is passed to the proxy as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(secure ? (byte) 1 : (byte) 0), tag, msg}, null, patchRedirect, true, 3779, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (secure) {
            DYLog.info(tag, msg);
            return;
        }
        MasterLog.d(tag, msg);
    }

    /**
     * Same routing as logDebug: DYLog.info when secure, MasterLog.d otherwise.
     */
    public static void logVerbose(boolean secure, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(secure ? (byte) 1 : (byte) 0), tag, msg}, null, patchRedirect, true, 3780, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (secure) {
            DYLog.info(tag, msg);
            return;
        }
        MasterLog.d(tag, msg);
    }

    public static void logInfo(boolean secure, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(secure ? (byte) 1 : (byte) 0), tag, msg}, null, patchRedirect, true, 3781, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (secure) {
            DYLog.info(tag, msg);
            return;
        }
        // The non-secure path writes through MasterLog.logErrorWithTag.
        MasterLog.logErrorWithTag(tag, msg);
    }

    public static void logError(boolean secure, String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(secure ? (byte) 1 : (byte) 0), tag, msg, tr}, null, patchRedirect, true, 3782, new Class[]{Boolean.TYPE, String.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }
        if (secure) {
            // The stack trace is flattened into the message text and appended directly after msg
            // with no separator; a null msg becomes the text "null".
            DYLog.error(tag, msg + Log.getStackTraceString(tr));
            return;
        }
        // The non-secure path hands the Throwable itself to MasterLog.
        MasterLog.logErrorWithTag(tag, msg, tr);
    }
}
