/*
 * Checks a TLS certificate against the host of one specific connection rather than the hostname
 * passed in by the TLS layer. verify takes the connection's Host request header, or the URL's host
 * when no such header is set, and hands it to the platform default verifier.
 */
package com.umeng.umverify.c;

import com.evmeto.lib.huskar.base.PatchRedirect;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class ConnectionHostnameVerifier implements HostnameVerifier {
    public static PatchRedirect patch$Redirect;
    public final HttpsURLConnection connection;
    public final HttpPoster httpPoster;

    public ConnectionHostnameVerifier(HttpPoster poster, HttpsURLConnection connection) {
        this.httpPoster = poster;
        this.connection = connection;
    }

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        hostname = this.connection.getRequestProperty("Host");
        if (hostname == null) {
            hostname = this.connection.getURL().getHost();
        }

        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }
}
