// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Log), written from the project's calls.
package com.tencent.mars.xlog;

/**
 * Log facade. Messages go to the installed LogImp (Xlog after setLogImp), or to android.util.Log
 * while none is installed. Extra objects are formatted into the message with String.format when it
 * holds format specifiers, otherwise appended.
 */
public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    public interface LogImp {
        void logV(String tag, String log);

        void logD(String tag, String log);

        void logI(String tag, String log);

        void logW(String tag, String log);

        void logE(String tag, String log);

        void logF(String tag, String log);

        void appenderClose();

        void appenderFlush(boolean isSync);
    }

    private static final LogImp CONSOLE = new LogImp() {
        @Override
        public void logV(String tag, String log) {
            android.util.Log.v(tag, log);
        }

        @Override
        public void logD(String tag, String log) {
            android.util.Log.d(tag, log);
        }

        @Override
        public void logI(String tag, String log) {
            android.util.Log.i(tag, log);
        }

        @Override
        public void logW(String tag, String log) {
            android.util.Log.w(tag, log);
        }

        @Override
        public void logE(String tag, String log) {
            android.util.Log.e(tag, log);
        }

        @Override
        public void logF(String tag, String log) {
            android.util.Log.e(tag, log);
        }

        @Override
        public void appenderClose() {
        }

        @Override
        public void appenderFlush(boolean isSync) {
        }
    };

    private static volatile LogImp logImp = CONSOLE;

    public static void setLogImp(LogImp imp) {
        logImp = imp == null ? CONSOLE : imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void appenderClose() {
        logImp.appenderClose();
    }

    public static void appenderFlush(boolean isSync) {
        logImp.appenderFlush(isSync);
    }

    private static String format(String msg, Object... obj) {
        String text = msg == null ? "" : msg;
        if (obj == null || obj.length == 0) {
            return text;
        }
        // Mars Log itself hands the extra arguments straight to String.format. This stub formats
        // only when the message contains a percent sign, and falls back when the pattern does not
        // fit. Otherwise it appends each argument after a space, writing a Throwable as its stack
        // trace.
        if (text.contains("%")) {
            try {
                return String.format(text, obj);
            } catch (Exception ignored) {
            }
        }
        StringBuilder sb = new StringBuilder(text);
        for (Object o : obj) {
            sb.append(' ');
            if (o instanceof Throwable) {
                sb.append(android.util.Log.getStackTraceString((Throwable) o));
            } else {
                sb.append(o);
            }
        }
        return sb.toString();
    }

    public static void v(String tag, String msg, Object... obj) {
        logImp.logV(tag, format(msg, obj));
    }

    public static void d(String tag, String msg, Object... obj) {
        logImp.logD(tag, format(msg, obj));
    }

    public static void i(String tag, String msg, Object... obj) {
        logImp.logI(tag, format(msg, obj));
    }

    public static void w(String tag, String msg, Object... obj) {
        logImp.logW(tag, format(msg, obj));
    }

    public static void e(String tag, String msg, Object... obj) {
        logImp.logE(tag, format(msg, obj));
    }

    public static void f(String tag, String msg, Object... obj) {
        logImp.logF(tag, format(msg, obj));
    }
}
