/*
 * Prints one log line to Android's Log at the priority that matches a DYLog.Level constant.
 */
package com.evmeto.comment.log;

import android.util.Log;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * brief 控制台打印日志
 */
public class ConsoleLogger {
    public static PatchRedirect patchRedirect;

    public void printLog(int level, String tag, String msg) {
        // If the PatchProxy result has isSupport set, the rest of the method is skipped and
        // nothing is printed.
        if(PatchProxy.proxy(new Object[]{new Integer(level),tag,msg}, this, patchRedirect, false, 6854, new Class[]{Integer.TYPE,String.class,String.class}, Void.TYPE).isSupport){
            return;
        }
        // Levels 1 to 5 map to verbose, debug, info, warn and error; any other value matches no
        // case and prints nothing.
        switch (level) {
            case DYLog.Level.DEBUG:
                Log.d(tag, msg);
                break;
            case DYLog.Level.INFO:
                Log.i(tag, msg);
                break;
            case DYLog.Level.WARN:
                Log.w(tag, msg);
                break;
            case DYLog.Level.ERROR:
                Log.e(tag, msg);
                break;
            case DYLog.Level.VERBOSE:
                Log.v(tag, msg);
                break;

        }
    }
}
