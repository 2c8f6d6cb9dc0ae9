/*
 * Sends a JSON body by HTTPS POST and reports the outcome to a ResponseCallback. post asks
 * openConnection for a connected stream with the body already written, then reads the status. A
 * 200 yields the response text through onSuccess and as the return value; any other status yields
 * onFailure. A single shared instance comes from Holder.
 */
package com.umeng.umverify.c;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class HttpPoster {
    public static PatchRedirect patch$Redirect;

    public HttpPoster() {
        this.trustManager = new X509TrustManager() {
            @Override
            public final void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public final void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public final X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };
    }

    public static final class Holder {
        public static PatchRedirect patch$Redirect;
        public static final HttpPoster INSTANCE = new HttpPoster();

        public static HttpPoster getInstance() {
            return INSTANCE;
        }
    }

    public HostnameVerifier hostnameVerifier;
    public TrustManager trustManager;

    public final String post(String url, String body, ResponseCallback callback) {
        String result = null;
        // Only exceptions thrown while reading the status or body lead to another attempt; each
        // one calls onFailure first, so one post can report failure up to three times.
        int tries = 3;

        for (int i = 0; i < tries; ++i) {
            try {
                HttpsURLConnection connection = this.openConnection(url, body, callback);
                // Null when opening, connecting or writing failed, and openConnection has then
                // already reported the failure.
                if (connection == null) {
                    break;
                }
                // Blocks until the server answers the body already written, bounded by the
                // 15-second read timeout.
                if (connection.getResponseCode() == 200) {
                    // Decodes with the platform default charset, one char per read, until end of
                    // stream.
                    InputStreamReader in = new InputStreamReader(connection.getInputStream());
                    StringBuffer strBuffer = new StringBuffer();

                    int c;
                    while ((c = in.read()) != -1) {
                        strBuffer.append((char) c);
                    }

                    in.close();
                    connection.disconnect();
                    result = strBuffer.toString();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    break;
                }
                // A non-200 status ends the loop without retry and leaves result null.
                if (callback != null) {
                    callback.onFailure();
                }
                break;
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }

        // Null unless a 200 reply was read in full.
        return result;
    }

    /**
     * Opens a POST with 15-second connect and read timeouts, then writes the body. On any
     * exception it reports failure and returns null.
     */
    private HttpsURLConnection openConnection(String url, String reqContent, ResponseCallback callback) {
        HttpsURLConnection connection = null;

        try {
            connection = (HttpsURLConnection) (new URL(url)).openConnection();
            // init with null key and trust managers makes the context use the platform defaults,
            // and the factory is set on this connection only.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            connection.setSSLSocketFactory(sc.getSocketFactory());
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            // Each connection gets a verifier bound to itself, so the certificate is checked
            // against the host this post contacts, also when posts run at the same time.
            HostnameVerifier verifier = new ConnectionHostnameVerifier(this, connection);

            connection.setHostnameVerifier(verifier);
            OutputStream output = connection.getOutputStream();
            // getBytes uses the platform default charset; a null reqContent throws here and the
            // catch reports failure.
            output.write(reqContent.getBytes());
            output.flush();
            output.close();
        } catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            callback.onFailure();
            return null;
        }

        return connection;
    }
}
