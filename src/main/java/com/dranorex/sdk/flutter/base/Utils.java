package com.dranorex.sdk.flutter.base;

import android.os.Looper;

/**
 * Helpers of the container records.
 */
public class Utils {

    /**
     * Container lifecycle calls must come on the main thread, where the activities run.
     */
    public static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new CustomFlutterException("thread", "container lifecycle called off the main thread: " + Thread.currentThread().getName(), null);
        }
    }
}
