package com.evmeto.lib.hawkeye.probe.ping;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the figures out of ping output, e.g.
 * "PING host (1.2.3.4) ...", "4 packets transmitted, 3 received, 25% packet loss",
 * "rtt min/avg/max/mdev = 1.0/2.0/3.0/0.5 ms".
 */
public class PingParse {

    private static final Pattern IP = Pattern.compile("\\(([0-9a-fA-F:.]+)\\)");
    private static final Pattern TRANSMITTED = Pattern.compile("(\\d+) packets transmitted, (\\d+) (packets )?received");
    private static final Pattern TIMES = Pattern.compile("= ([\\d.]+)/([\\d.]+)/([\\d.]+)");

    /**
     * The "min/avg/max" line, or "" when there is none (no reply).
     */
    public static String getTimesLog(String execution) {
        if (execution == null) {
            return "";
        }
        for (String line : execution.split("\n")) {
            if (line.contains("min/avg/max")) {
                return line;
            }
        }
        return "";
    }

    /**
     * Packets sent but not answered (all of them when the summary is missing).
     */
    public static int getLossNumber(String execution, int count) {
        if (execution == null) {
            return count;
        }
        Matcher m = TRANSMITTED.matcher(execution);
        if (m.find()) {
            return Integer.parseInt(m.group(1)) - Integer.parseInt(m.group(2));
        }
        return count;
    }

    /**
     * "min", "avg" and "max" round-trip times in ms; empty when the line has none.
     */
    public static Map<String, Double> getTimes(String timesLog) {
        Map<String, Double> times = new HashMap<>();
        if (timesLog == null) {
            return times;
        }
        Matcher m = TIMES.matcher(timesLog);
        if (m.find()) {
            times.put("min", Double.parseDouble(m.group(1)));
            times.put("avg", Double.parseDouble(m.group(2)));
            times.put("max", Double.parseDouble(m.group(3)));
        }
        return times;
    }

    /**
     * The address that was pinged, or "".
     */
    public static String getIP(String execution) {
        if (execution == null) {
            return "";
        }
        Matcher m = IP.matcher(execution);
        return m.find() ? m.group(1) : "";
    }
}
