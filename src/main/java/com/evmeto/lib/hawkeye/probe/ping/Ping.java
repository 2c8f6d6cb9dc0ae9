/*
 * Describes one ping run and builds its command line; only the builder can create it, and the
 * builder keeps the packet count at 1 or more.
 */
package com.evmeto.lib.hawkeye.probe.ping;

/**
 * One ping run: host and number of packets (at least 1).
 */
public class Ping {

    public final String host;
    public final int count;

    private Ping(String host, int count) {
        this.host = host;
        this.count = count;
    }

    /**
     * The ping command line.
     */
    public String[] command() {
        // -W 2 waits up to 2 s for a reply.
        return new String[]{"ping", "-c", String.valueOf(count), "-W", "2", host};
    }

    public static class PingBuilder {
        private final String host;
        /**
         * 4 packets unless setCount is called.
         */
        private int count = 4;

        public PingBuilder(String host) {
            this.host = host;
        }

        public PingBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public Ping builder() {
            // Counts below 1 become 1, e.g. setCount(0) or setCount(-3) both give 1.
            return new Ping(host, Math.max(1, count));
        }
    }
}
