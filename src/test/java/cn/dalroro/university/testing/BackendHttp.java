/*
 * Fetches a path from the backend whose base URL AppHarness.backend() gives and returns the body
 * as UTF-8 text, so tests can read back what the app sent.
 */
package cn.dalroro.university.testing;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Reads what the backend stand-in now answers for a path (to check what the app sent). */
public final class BackendHttp {

    private BackendHttp() {
    }

    public static String get(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.backend().url() + pathAndQuery).openConnection();
            // Statuses of 400 and up are read from the error stream, so an error body comes back
            // as text.
            try (InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Every checked failure is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
