/*
 * Appends a record made of name, duration and event count to a file on a shared background thread,
 * but only when a check file exists. On the first such call in the process, any existing target
 * file is deleted first.
 */
package com.huawei.hms.c;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class b_2 {
    public static PatchRedirect patch$Redirect;

    /**
     * A single thread, so queued writes run one at a time in submission order.
     */
    public static ScheduledExecutorService b = Executors.newSingleThreadScheduledExecutor();

    public static boolean a = false;

    public static void a(Context context, File checkPoint, File checkPoint1, String logicName, long duration, int eventSize) {
        // Returns without writing unless checkPoint is an existing regular file.
        if (checkPoint == null || !checkPoint.isFile() || !checkPoint.exists()) {
            return;
        }

        // The old target file is removed only once per process.
        if (!a) {
            if(checkPoint1 != null) {
                if (checkPoint1.exists()) {
                    if (!checkPoint1.delete()) {
                        com.huawei.hms.support.log.a_2.d("FileUtil", "file delete failed.");
                    }
                }
            }
            a = true;
        }
        // Example: name "x", duration 120 and size 5 produce the record "x|120|5"; 10240 is passed
        // to c_2 as the size limit.
        a(checkPoint1, logicName + "|" + duration + "|" + eventSize, 10240);
    }

    public static void a(File file, String data, long limitSize) {
        b.execute(new c_2(file, limitSize, data));
    }
}
