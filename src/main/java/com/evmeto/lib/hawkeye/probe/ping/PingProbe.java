/*
 * Runs one ping command and returns all of its output as text, each line ending in a newline.
 */
package com.evmeto.lib.hawkeye.probe.ping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs the system ping command and returns its output.
 */
public class PingProbe {

    public static String execution(Ping ping) throws IOException, InterruptedException {
        // Error output is merged in, so failure messages show up in the returned text.
        Process process = new ProcessBuilder(ping.command()).redirectErrorStream(true).start();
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
        // Waits only after the output has reached its end, so the child cannot stall on a full
        // pipe while nobody reads it.
        process.waitFor();
        return out.toString();
    }
}
