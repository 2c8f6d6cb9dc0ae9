/*
 * Logs at debug level the milliseconds between calls to mark, which share one last time across all
 * tags and threads; the first call reports 0.
 */
package com.evmeto.lib.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs how much time passed since the previous mark.
 */
public class DYTimeCostUtils {
    private static final String TAG = "DYTimeCost";
    private static long lastMark;

    public static synchronized long mark(String tag) {
        long now = SystemClock.elapsedRealtime();
        long cost = lastMark == 0 ? 0 : now - lastMark;
        lastMark = now;
        Log.d(TAG, tag + " cost " + cost + "ms");
        return cost;
    }
}
