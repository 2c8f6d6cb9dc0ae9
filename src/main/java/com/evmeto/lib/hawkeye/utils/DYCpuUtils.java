package com.evmeto.lib.hawkeye.utils;

import android.os.Process;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU use of this process, from /proc/self/stat: the share of one core's time (0..1 per core) that
 * the process used since the previous call. The first call only sets the starting point and returns 0.
 */
public class DYCpuUtils {

    public static long lastProcessJiffies = -1;
    public static long lastUptimeMillis = -1;
    /** Clock ticks per second of /proc (USER_HZ). */
    public static final long JIFFIES_PER_SECOND = 100;

    public static synchronized double getCurProcessCpuRate() {
        long jiffies = readProcessJiffies();
        long now = SystemClock.elapsedRealtime();
        if (jiffies < 0) {
            return 0;
        }
        double rate = 0;
        if (lastProcessJiffies >= 0 && now > lastUptimeMillis) {
            double usedMillis = (jiffies - lastProcessJiffies) * 1000.0 / JIFFIES_PER_SECOND;
            rate = usedMillis / (now - lastUptimeMillis);
            int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
            rate = Math.max(0, Math.min(rate / cores, 1));
        }
        lastProcessJiffies = jiffies;
        lastUptimeMillis = now;
        return rate;
    }

    /**
     * utime + stime of this process, or -1 when /proc cannot be read.
     */
    public static long readProcessJiffies() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/stat"));
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            // fields after the ")" that closes the process name: state is field 3, utime 14, stime 15
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
