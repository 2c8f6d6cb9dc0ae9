package com.evmeto.lib.hawkeye.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

/**
 * Memory of this process.
 */
public class DYRamUtils {

    /**
     * Total PSS of this process in KB (0 when it cannot be read).
     */
    public static int getRunningAppProcessInfo(Context context) {
        try {
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{Process.myPid()});
                    if (infos != null && infos.length > 0 && infos[0] != null) {
                        return infos[0].getTotalPss();
                    }
                }
            }
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            Debug.getMemoryInfo(info);
            return info.getTotalPss();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Share of the device's total memory that this process uses (0..1).
     */
    public static float getCurProcessRamRate(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            if (memoryInfo.totalMem <= 0) {
                return 0f;
            }
            return getRunningAppProcessInfo(context) * 1024f / memoryInfo.totalMem;
        } catch (Exception e) {
            return 0f;
        }
    }
}
