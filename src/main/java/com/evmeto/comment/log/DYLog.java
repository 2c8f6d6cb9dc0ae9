/*
 * Static logging front end: the verbose, debug, info, warn and error helpers each pass their level
 * constant to log. log filters the input, then sends the same line first to the shared console
 * logger and then to the shared file logger. Nothing is logged when Const.isRelease is true. flush
 * reaches only the file logger, so callers that need file output written out must call it
 * themselves.
 */
package com.evmeto.comment.log;

import android.text.TextUtils;

import com.evmeto.comment.utils.Const;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * description：
 * 1.五个级别的日志 verbose、debug、info、warn、error
 * 2.控制台打印和保存文件的log
 */
public class DYLog {
    public static PatchRedirect patchRedirect;
    /**
     * Shared by every static call: log writes through both instances, while flush uses only
     * fileLogger.
     */
    public static ConsoleLogger consoleLogger = new ConsoleLogger();
    public static FileLogger fileLogger = new FileLogger();

    public static class Level {
        public static PatchRedirect patchRedirect;
        /**
         * These values must match the case labels in ConsoleLogger.printLog; a level added here
         * also needs a case there, or it prints nothing to the console.
         */
        public static final int VERBOSE = 1;
        public static final int DEBUG = 2;
        public static final int INFO = 3;
        public static final int WARN = 4;
        public static final int ERROR = 5;
    }

    public static void verbose(String TAG, String msg) {
        if(PatchProxy.proxy(new Object[]{TAG,msg}, null, patchRedirect, true, 6617, new Class[]{String.class,String.class}, Void.TYPE).isSupport){
            return;
        }
        log(Level.VERBOSE, TAG, msg);
    }

    public static void debug(String TAG, String msg) {
        if(PatchProxy.proxy(new Object[]{TAG,msg}, null, patchRedirect, true, 6614, new Class[]{String.class,String.class}, Void.TYPE).isSupport){
            return;
        }
        log(Level.DEBUG, TAG, msg);
    }

    public static void info(String TAG, String msg) {
        if(PatchProxy.proxy(new Object[]{TAG,msg}, null, patchRedirect, true, 6613, new Class[]{String.class,String.class}, Void.TYPE).isSupport){
            return;
        }
        log(Level.INFO, TAG, msg);
    }

    public static void warn(String TAG, String msg) {
        if(PatchProxy.proxy(new Object[]{TAG,msg}, null, patchRedirect, true, 6615, new Class[]{String.class,String.class}, Void.TYPE).isSupport){
            return;
        }
        log(Level.WARN, TAG, msg);
    }

    public static void error(String TAG, String msg) {
        if(PatchProxy.proxy(new Object[]{TAG,msg}, null, patchRedirect, true, 6616, new Class[]{String.class,String.class}, Void.TYPE).isSupport){
            return;
        }
        log(Level.ERROR, TAG, msg);
    }

    //主动flush一次
    public static void flush() {
        if(PatchProxy.proxy(new Object[0], null, patchRedirect, true, 6618, new Class[0], Void.TYPE).isSupport){
            return;
        }
        fileLogger.flush();
    }

    public static void log(int level, String TAG, String msg) {
        // As in each method here, a PatchProxy result with isSupport set skips the rest of the
        // body.
        if(PatchProxy.proxy(new Object[]{new Integer(level),TAG,msg}, null, patchRedirect, true, 6619, new Class[]{Integer.TYPE,String.class,String.class}, Void.TYPE).isSupport){
            return;
        }
        if (!Const.isRelease) {
            // A null or empty message is dropped before either logger sees it, while a null or
            // empty tag falls back to GameLog.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (TextUtils.isEmpty(TAG)) {
                TAG = "GameLog";
            }
            consoleLogger.printLog(level, TAG, msg);
            fileLogger.writeLog(level, TAG, msg);
        }
    }
}
