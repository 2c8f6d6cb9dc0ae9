/*
 * Sends Fresco's internal log calls to an ImageLog: each v/d/i/w/e/wtf method maps to an
 * android.util.Log level and goes through print or printWithThrowable, which add this delegate's
 * tag as a prefix and, for throwables, append the stack trace. A minimum level is stored for
 * isLoggable and the getter/setter pair, but print itself does not filter by it. With a null
 * ImageLog every message is dropped. Each method except isLoggable, the level accessors and setTag
 * first asks PatchProxy.proxy, returning its result when isSupport is set.
 */
package com.evmeto.lib.image.monitor;

import android.util.Log;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.ImageLog;
import com.facebook.common.logging.LoggingDelegate;

import java.io.PrintWriter;
import java.io.StringWriter;

public class FrescoLoggingDelegate implements LoggingDelegate {
    public static PatchRedirect patchRedirect;
    /**
     * Prefix put in front of each caller tag; a null value leaves caller tags unchanged.
     */
    public String tag;
    /**
     * Starts at WARN and is read only by isLoggable and getMinimumLoggingLevel.
     */
    public int level = Log.WARN;
    public ImageLog imageLog;

    public FrescoLoggingDelegate(ImageLog imageLog) {
        this.tag = "FrescoLoggingDelegate";
        this.imageLog = imageLog;
    }

    @Nullable
    public static String formatMessage(
            @Nullable String msg,
            @Nullable Throwable tr) {
        PatchProxyResult object = PatchProxy.proxy(new Object[]{msg
                , tr}, null, patchRedirect, true, 10939, new Class[]{String.class
                , Throwable.class}, String.class);
        if (object.isSupport) {
            return (String) object.result;
        }

        // A null throwable gives an empty trace, so "load failed" becomes "load failed\n"; a null
        // message becomes the text "null".
        return msg + "\n" + stackTraceToString(tr);
    }

    /**
     * Returns the stack trace as a String
     */
    public static String stackTraceToString(Throwable tr) {
        PatchProxyResult object = PatchProxy.proxy(new Object[]{tr}, null, patchRedirect, true, 10940, new Class[]{Throwable.class}, String.class);
        if (object.isSupport) {
            return (String) object.result;
        }

        if (tr == null) {
            return "";
        }
        final StringWriter sw = new StringWriter();
        // printStackTrace writes the full trace, including causes, into the StringWriter, whose
        // text is returned.
        tr.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    private String prefixTag(String tag) {
        PatchProxyResult object = PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 10938, new Class[]{String.class}, String.class);
        if (object.isSupport) {
            return (String) object.result;
        }

        // With the default tag and a caller tag of "ImagePipeline", the result is
        // "FrescoLoggingDelegate:ImagePipeline".
        return this.tag != null ? this.tag + ":" + tag : tag;
    }

    private void print(int level, String tag, @Nullable String msg) {
        if (PatchProxy.proxy(new Object[]{level, tag, msg}, this, patchRedirect, false, 10936, new Class[]{int.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // No level check is made here, so a message below the stored minimum is still forwarded
        // whenever ImageLog is set.
        if (imageLog != null) {
            imageLog.log(level, prefixTag(tag), msg);
        }
    }

    private void printWithThrowable(int level, String tag, @Nullable String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{level, tag, msg, throwable}, this, patchRedirect, false, 10937, new Class[]{int.class, String.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }

        if (imageLog != null) {
            // The throwable is folded into the message text, since ImageLog.log is given just
            // level, tag and message here.
            imageLog.log(level, prefixTag(tag), formatMessage(msg, throwable));
        }
    }

    @Override
    public void v(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, patchRedirect, false, 10923, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        print(Log.VERBOSE, tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, patchRedirect, false, 10925, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        print(Log.DEBUG, tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, patchRedirect, false, 10927, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        print(Log.INFO, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, patchRedirect, false, 10929, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        print(Log.WARN, tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, patchRedirect, false, 10931, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        print(Log.ERROR, tag, msg);
    }

    @Override
    public void wtf(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, patchRedirect, false, 10933, new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // wtf has no level of its own here and is logged at Log.ERROR, the same as e.
        print(Log.ERROR, tag, msg);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, patchRedirect, false, 10924, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }

        printWithThrowable(Log.VERBOSE, tag, msg, tr);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, patchRedirect, false, 10926, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }

        printWithThrowable(Log.DEBUG, tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, patchRedirect, false, 10928, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }

        printWithThrowable(Log.INFO, tag, msg, tr);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, patchRedirect, false, 10930, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }

        printWithThrowable(Log.WARN, tag, msg, tr);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, patchRedirect, false, 10932, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }

        printWithThrowable(Log.ERROR, tag, msg, tr);
    }

    @Override
    public void wtf(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, patchRedirect, false, 10934, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupport) {
            return;
        }

        // As with the two-argument wtf, Log.ERROR is used.
        printWithThrowable(Log.ERROR, tag, msg, tr);
    }

    @Override
    public boolean isLoggable(int level) {
        // Android's Log constants rise with severity, so with the default WARN a DEBUG call
        // returns false and an ERROR call returns true.
        return this.level <= level;
    }

    /**
     * @param level the minimum level to show
     * @see LoggingDelegate#setMinimumLoggingLevel(int)
     */
    @Override
    public void setMinimumLoggingLevel(int level) {
        // Changes only what isLoggable and getMinimumLoggingLevel report, not what print forwards.
        this.level = level;
    }

    /**
     * @see LoggingDelegate#getMinimumLoggingLevel()
     */
    @Override
    public int getMinimumLoggingLevel() {
        return level;
    }

    /**
     * @param tag string to prefix all log messages with
     */
    public void setTag(String tag) {
        // Passing null turns the prefix off.
        this.tag = tag;
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{level, tag, msg}, this, patchRedirect, false, 10935, new Class[]{int.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        // The caller's level is passed through as is, with no mapping.
        print(level, tag, msg);
    }
}
