/*
 * Builds a hop list for a probe task by running one ping per hop limit and matching two patterns
 * in each run's merged output. A hop's address comes from the first from-line and its time from a
 * reply's time= value or, with no reply, from the run's wall-clock length. A single shared
 * instance is created lazily and keeps no state between runs.
 */
package com.evmeto.lib.hawkeye.probe.traceroute;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Trace route with the system ping: one ping per hop limit 1..ttl; the address in the "From x" (time
 * exceeded) or reply line is the hop. Stops when the target answers.
 */
public class LDNetTraceRoute {

    /**
     * Used when the task's ttl is 0 or negative.
     */
    public static final int DEFAULT_MAX_TTL = 30;
    /**
     * Takes the first address after "From" or "from"; with no match the hop is recorded as "*".
     */
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F:.]+)");
    private static final Pattern TIME = Pattern.compile("time=([\\d.]+)");

    public static volatile LDNetTraceRoute instance;

    /**
     * Double-checked locking; volatile on instance lets other threads see the fully built object.
     */
    public static LDNetTraceRoute getInstance() {
        if (instance == null) {
            synchronized (LDNetTraceRoute.class) {
                if (instance == null) {
                    instance = new LDNetTraceRoute();
                }
            }
        }
        return instance;
    }

    public List<TraceRouteBean> startTraceRoute(TraceRouteMessage msg) throws Exception {
        List<TraceRouteBean> hops = new ArrayList<>();
        // e.g. ttl 5 runs hops 1 to 5, ttl 0 runs hops 1 to 30.
        int maxTtl = msg.ttl > 0 ? msg.ttl : DEFAULT_MAX_TTL;
        for (int ttl = 1; ttl <= maxTtl; ttl++) {
            long start = System.currentTimeMillis();
            // -t sets the hop limit, -c 1 sends one packet and -W 2 waits up to 2 s for a reply.
            String output = run(new String[]{"ping", "-c", "1", "-W", "2", "-t", String.valueOf(ttl), msg.host});
            TraceRouteBean hop = new TraceRouteBean();
            hop.ttl = ttl;
            Matcher from = FROM.matcher(output);
            hop.ip = from.find() ? from.group(1) : "*";
            Matcher time = TIME.matcher(output);
            // A time= value means the reply came back, which ends the loop after this hop.
            boolean reached = time.find();
            // With a reply the parsed value is kept, e.g. "time=12.3" gives 12.3; without one the
            // run's wall-clock length is used, e.g. start 1000 and end 3010 give 2010.
            hop.time = reached ? Double.parseDouble(time.group(1)) : (System.currentTimeMillis() - start);
            hops.add(hop);
            if (reached) {
                break;
            }
        }
        return hops;
    }

    private static String run(String[] command) throws Exception {
        // All output is read before waitFor, so a full pipe cannot block the child.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        process.waitFor();
        return out.toString();
    }
}
