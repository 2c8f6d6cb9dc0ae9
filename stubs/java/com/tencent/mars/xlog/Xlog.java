// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Xlog), written from the project's calls.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log writer opened by appenderOpen. Lines at or above the level are appended as plain text to
 * logDir/namePrefix_yyyyMMdd.xlog (no compression or encryption; the public key is not used) and,
 * when the console is open, echoed to android.util.Log.
 */
public class Xlog implements Log.LogImp {
    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static int level = Log.LEVEL_VERBOSE;
    private static String logDir;
    private static String namePrefix = "log";
    private static boolean consoleOpen;
    private static Writer writer;
    private static String writerDay;

    /**
     * The mode, cacheDir and cacheDays arguments are ignored: each line goes straight into a
     * FileWriter in logDir, and appenderFlush ignores isSync. Real xlog uses the mode to choose
     * synchronous or asynchronous writing and keeps a cache in cacheDir.
     */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix, int cacheDays, String pubkey) {
        Xlog.level = level;
        Xlog.logDir = logDir;
        Xlog.namePrefix = nameprefix == null ? "log" : nameprefix;
        if (logDir != null) {
            new File(logDir).mkdirs();
        }
        closeWriter();
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static int getLogLevel() {
        return level;
    }

    private static synchronized void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
            writerDay = null;
        }
    }

    private static synchronized void write(int lineLevel, String levelName, String tag, String log) {
        if (lineLevel < level) {
            return;
        }
        if (consoleOpen) {
            android.util.Log.println(lineLevel >= Log.LEVEL_ERROR ? android.util.Log.ERROR : android.util.Log.DEBUG, tag, String.valueOf(log));
        }
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (writer == null || !day.equals(writerDay)) {
                closeWriter();
                writer = new FileWriter(new File(logDir, namePrefix + "_" + day + ".xlog"), true);
                writerDay = day;
            }
            writer.write("[" + levelName + "][" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "][" + tag + "] " + log + "\n");
        } catch (IOException ignored) {
        }
    }

    @Override
    public void logV(String tag, String log) {
        write(Log.LEVEL_VERBOSE, "V", tag, log);
    }

    @Override
    public void logD(String tag, String log) {
        write(Log.LEVEL_DEBUG, "D", tag, log);
    }

    @Override
    public void logI(String tag, String log) {
        write(Log.LEVEL_INFO, "I", tag, log);
    }

    @Override
    public void logW(String tag, String log) {
        write(Log.LEVEL_WARNING, "W", tag, log);
    }

    @Override
    public void logE(String tag, String log) {
        write(Log.LEVEL_ERROR, "E", tag, log);
    }

    @Override
    public void logF(String tag, String log) {
        write(Log.LEVEL_FATAL, "F", tag, log);
    }

    @Override
    public void appenderClose() {
        closeWriter();
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
