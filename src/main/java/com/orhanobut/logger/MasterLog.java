/*
 * Static logging front end gated by the enabled flag, which starts off, so nothing is written
 * until setLogEnabled(true). useAndroidLog sends text messages either to android.util.Log, with a
 * tag from getTag and a caller prefix from buildCallerMessage, or to the Logger class. The JSON,
 * message and Objects variants always use Logger, and the throwable variants always use Log.e. The
 * short forms d, v, i and e pass on to the longer methods, and saveLogToFile writes one message to
 * its own file under the debug log folder.
 */
package com.orhanobut.logger;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MasterLog {

    public static final String baseTag = "com.evmeto";
    public static boolean enabled = false;

    /**
     * Read on every call, so a change takes effect with the next message.
     */
    public static boolean useAndroidLog = true;

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static void setAndroidLogEnabled(boolean use) {
        useAndroidLog = use;
    }

    public static void setLogEnabled(boolean enable) {
        enabled = enable;
    }

    public static void logJson(String json) {
        if (enabled) {
            Logger.json(json);
        }
    }

    public static void logJsonWithTag(String tag, String json) {
        if (enabled) {
            Logger.t(tag).json(json);
        }
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (enabled) {
            if (useAndroidLog) {
                Log.e(getTag(tag), buildCallerMessage(msg));
            } else {
                Logger.t(tag).e(msg);
            }
        }
    }

    public static void logError(String msg) {
        if (enabled) {
            if (useAndroidLog) {
                Log.e(getTag(null), buildCallerMessage(msg));
            } else {
                Logger.e(msg);
            }
        }
    }

    /**
     * Ignores useAndroidLog; joinObjects builds the text and Logger.e receives it.
     */
    public static void logErrorObjects(Object... objs) {
        if (enabled) {
            Logger.e(joinObjects(objs));
        }
    }

    public static void logThrowable(Throwable t) {
        logThrowableWithTag(null, t);
    }

    public static void logThrowableWithTag(String tag, Throwable t) {
        if (enabled) {
            // Log.getStackTraceString renders the throwable's trace, with its causes, as the
            // message.
            Log.e(getTag(tag), Log.getStackTraceString(t));
        }
    }

    public static void logDebug(String msg) {
        if (enabled) {
            if (useAndroidLog) {
                // With useAndroidLog on, debug, verbose, info and warn all go out at info level
                // through Log.i; only the Logger branch keeps the levels apart.
                Log.i(getTag(null), buildCallerMessage(msg));
            } else {
                Logger.d(msg);
            }
        }
    }

    public static void logDebugWithTag(String tag, String msg) {
        if (enabled) {
            if (useAndroidLog) {
                Log.i(getTag(tag), buildCallerMessage(msg));
            } else {
                Logger.t(tag).i(msg);
            }
        }
    }

    public static void logInfo(String msg) {
        if (enabled) {
            if (useAndroidLog) {
                Log.i(getTag(null), buildCallerMessage(msg));
            } else {
                Logger.i(msg);
            }
        }
    }

    public static void logVerbose(String msg) {
        if (enabled) {
            if (useAndroidLog) {
                Log.i(getTag(null), buildCallerMessage(msg));
            } else {
                Logger.v(msg);
            }
        }
    }

    public static void logVerboseWithTag(String tag, String msg) {
        if (enabled) {
            if (useAndroidLog) {
                Log.i(getTag(tag), buildCallerMessage(msg));
            } else {
                Logger.t(tag).i(msg);
            }
        }
    }

    public static void logWarn(String msg) {
        if (enabled) {
            if (useAndroidLog) {
                Log.i(getTag(null), buildCallerMessage(msg));
            } else {
                Logger.w(msg);
            }
        }
    }

    public static void logWarnWithTag(String tag, String msg) {
        if (enabled) {
            if (useAndroidLog) {
                Log.i(getTag(tag), buildCallerMessage(msg));
            } else {
                Logger.t(tag).i(msg);
            }
        }
    }

    public static void logWarnObjects(Object... objs) {
        if (enabled) {
            Logger.w(joinObjects(objs));
        }
    }

    public static void logInfoWithTag(String tag, String msg) {
        if (enabled) {
            if (useAndroidLog) {
                Log.i(getTag(tag), buildCallerMessage(msg));
            } else {
                Logger.t(tag).i(msg);
            }
        }
    }

    public static void logInfoObjects(Object... objs) {
        if (enabled) {
            Logger.i(joinObjects(objs));
        }
    }

    public static void logDebugObjects(Object... objs) {
        if (enabled) {
            Logger.d(joinObjects(objs));
        }
    }

    public static void logVerboseObjects(Object... objs) {
        if (enabled) {
            Logger.v(joinObjects(objs));
        }
    }

    public static void logMessage(String msg) {
        if (enabled) {
            Logger.i(msg);
        }
    }

    public static void logMessageWithTag(String tag, String msg) {
        if (enabled) {
            Logger.t(tag).i(msg);
        }
    }

    /**
     * A null or empty tag and the base tag itself both map to com.evmeto; any other tag is
     * appended after a dash, so net gives com.evmeto-net.
     */
    public static String getTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return baseTag;
        } else {
            if (baseTag.equals(tag)) {
                return baseTag;
            }
            return baseTag + "-" + tag;
        }
    }

    /**
     * Each element, null included, is followed by a space, so (1, null, a) gives 1 null a with a
     * trailing space. A null array gives the text null with no space, and an empty array gives the
     * empty string.
     */
    public static String joinObjects(Object... objs) {
        StringBuilder sb = new StringBuilder();
        if (objs != null) {
            for (Object obj : objs) {
                if (obj == null) {
                    sb.append("null");
                    sb.append(" ");
                } else {
                    sb.append(obj);
                    sb.append(" ");
                }
            }
        } else {
            sb.append("null");
        }
        return sb.toString();
    }

    // Prefixes the message with the caller's class and method name (the first frame outside MasterLog)
    public static String buildCallerMessage(String message) {
        // Frame 0 is this method and frame 1 the MasterLog method that called it; a short form such
        // as d adds one more MasterLog frame, so the first frame from 2 on outside MasterLog is the
        // real caller. Calling this from outside MasterLog reports that caller's caller.
        StackTraceElement[] frames = new Throwable().fillInStackTrace().getStackTrace();
        int index = 2;
        while (MasterLog.class.getName().equals(frames[index].getClassName())) {
            index++;
        }
        StackTraceElement stackTrace = frames[index];
        String className = stackTrace.getClassName();
        // Keeps only the part after the last dot. lastIndexOf gives -1 for a name without dots, so
        // the +1 makes substring start at 0 and keep the whole name; a nested name such as Main$1
        // keeps its dollar part.
        className = className.substring(className.lastIndexOf(".") + 1, className.length());
        // The result has the form 『ClassName.method()』message; a null or empty message leaves only
        // the prefix.
        return new StringBuilder()
                .append("『" + className)
                .append(".").append(stackTrace.getMethodName()).append("()』")
                .append(TextUtils.isEmpty(message) ? "" : message)
                .toString();
    }

    public static final String ownerPrefixOne = "devone-";
    public static final String ownerPrefixTwo = "devtwo-";
    public static final String ownerPrefixThree = "devthree-";
    public static final String ownerPrefixFour = "devfour-";

    public static final String ownerPrefixFive = "devfive-";
    public static final String ownerPrefixSix = "devsix-";
    public static final String ownerPrefixSeven = "devseven-";
    public static final String ownerPrefixEight = "deveight-";
    public static final String ownerPrefixNine = "devnine-";
    public static final String ownerPrefixTen = "devten-";
    public static final String ownerPrefixEleven = "develeven-";
    public static final String ownerPrefixTwelve = "devtwelve-";


    public static void saveLogToFile(String tag, String msg) {
        // Each call makes its own SimpleDateFormat, so concurrent callers share no formatter
        // state. The file name is the tagged name, a dash, a timestamp to the second and .log, so
        // two saves under one tag in the same second write the same file and the later one
        // overwrites it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String time = dateFormat.format(new Date());
        String fileName = getTag(tag) + "-" + time + ".log";
        // The directory ends with a separator because writeToFile joins path and name directly;
        // the boolean result is dropped, so a failed save goes unreported.
        FileUtil.writeToFile(FileUtil.getDebugLogDir() + File.separator + "log" + File.separator, fileName, msg);
    }

    // ---- Short forms used by callers ----

    /** Debug message under a tag. */
    public static void d(String tag, String msg) {
        logDebugWithTag(tag, msg);
    }

    /** Verbose message under a tag. */
    public static void v(String tag, String msg) {
        logVerboseWithTag(tag, msg);
    }

    /** Stack trace of a throwable with the default tag. */
    public static void i(Throwable t) {
        // i and e both log the trace at error level through logThrowable.
        logThrowable(t);
    }

    /** Stack trace of a throwable with the default tag. */
    public static void e(Throwable t) {
        logThrowable(t);
    }

    /** Error message and the throwable's stack trace under a tag. */
    public static void logErrorWithTag(String tag, String msg, Throwable t) {
        if (enabled) {
            // Unlike the two-argument logErrorWithTag, this ignores useAndroidLog and always
            // writes through Log.e, with the trace on the lines after the message.
            Log.e(getTag(tag), buildCallerMessage(msg) + "\n" + Log.getStackTraceString(t));
        }
    }
}
