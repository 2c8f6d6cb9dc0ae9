package com.evmeto.lib.dyrouter.api.utils;

import android.text.TextUtils;
import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * Writes router log lines to Android Log at debug, info, warning and error levels. Each
 * one-argument method passes a null tag to its two-argument form, which returns at once unless
 * DEBUG is true. Otherwise it picks a frame from the current stack and appends getExtInfo for that
 * frame to the message. A null or empty tag falls back to DEFAULT_TAG.
 */
public class RouterLogger {

    public static final String DEFAULT_TAG = "DYRouter >> ";
    /**
     * Defaults to false, so nothing is logged, not even errors, until this is set to true.
     */
    public static boolean DEBUG;
    /**
     * Defaults to false, in which case getExtInfo adds only an empty bracket pair to each message.
     */
    public static boolean isShowStackTrace;
    public static PatchRedirect patch$Redirect;

    public static void debug(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, patch$Redirect, true, 7265, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        debug(null, message);
    }

    public static void error(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, patch$Redirect, true, 7271, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        error(null, message);
    }

    public static String getExtInfo(StackTraceElement stackTraceElement) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stackTraceElement}, null, patch$Redirect, true, 7273, new Class[]{StackTraceElement.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // With the flag off the result is "[ ] ", so the message "x" is logged as "x[ ] ". With it
        // on, the fields run from "[ThreadId=" through "LineNumber=" joined by " & " and end with
        // " ] ".
        StringBuilder sb = new StringBuilder("[");
        if (isShowStackTrace) {
            // Thread id and name come from the thread doing the logging, not from the stack frame
            // passed in.
            String name = Thread.currentThread().getName();
            String fileName = stackTraceElement.getFileName();
            String className = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();
            long id = Thread.currentThread().getId();
            int lineNumber = stackTraceElement.getLineNumber();
            sb.append("ThreadId=");
            sb.append(id);
            sb.append(" & ");
            sb.append("ThreadName=");
            sb.append(name);
            sb.append(" & ");
            sb.append("FileName=");
            sb.append(fileName);
            sb.append(" & ");
            sb.append("ClassName=");
            sb.append(className);
            sb.append(" & ");
            sb.append("MethodName=");
            sb.append(methodName);
            sb.append(" & ");
            sb.append("LineNumber=");
            sb.append(lineNumber);
        }
        sb.append(" ] ");
        return sb.toString();
    }

    public static void info(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, patch$Redirect, true, 7267, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        info(null, message);
    }

    public static void warning(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, patch$Redirect, true, 7269, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        warning(null, message);
    }

    public static void debug(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, patch$Redirect, true, 7266, new Class[]{String.class, String.class}, Void.TYPE).isSupport || !DEBUG) {
            return;
        }
        // The fixed index counts frames from the top of the current stack, so the frame it names
        // depends on call depth. Going through a one-argument overload adds one frame.
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        // TextUtils.isEmpty treats null and "" alike, so both select the default tag.
        Log.d(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, message + getExtInfo(element));
    }

    public static void error(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, patch$Redirect, true, 7272, new Class[]{String.class, String.class}, Void.TYPE).isSupport || !DEBUG) {
            return;
        }
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        // Error output is gated by DEBUG just like the other levels.
        Log.e(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, message + getExtInfo(element));
    }

    public static void info(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, patch$Redirect, true, 7268, new Class[]{String.class, String.class}, Void.TYPE).isSupport || !DEBUG) {
            return;
        }
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        Log.i(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, message + getExtInfo(element));
    }

    public static void warning(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, patch$Redirect, true, 7270, new Class[]{String.class, String.class}, Void.TYPE).isSupport || !DEBUG) {
            return;
        }
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        Log.w(TextUtils.isEmpty(tag) ? getDefaultTag() : tag, message + getExtInfo(element));
    }

    public static String getDefaultTag() {
        return DEFAULT_TAG;
    }
}
