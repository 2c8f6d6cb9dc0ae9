/*
 * Returns every address the system resolver finds for a name, in a new mutable list.
 */
package com.evmeto.lib.hawkeye.probe.dns;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Resolves a host name (a URL is reduced to its host) with the system resolver.
 */
public class DNSProbe {

    public static List<InetAddress> lookup(String host) throws UnknownHostException {
        // Null or empty input gives an empty list without any lookup.
        if (host == null || host.length() == 0) {
            return new ArrayList<>();
        }
        String name = host;
        if (host.contains("://")) {
            try {
                String parsed = URI.create(host).getHost();
                if (parsed != null) {
                    name = parsed;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        return new ArrayList<>(Arrays.asList(InetAddress.getAllByName(name)));
    }
}
