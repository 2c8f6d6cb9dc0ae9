/*
 * Supplies OkDownload with connections: the nested Factory builds one OkHttp-backed factory with
 * 15 s connect and 30 s read timeouts that follows HTTP and HTTPS redirects.
 */
package com.evmeto.sdk.download;

import com.liulishuo.okdownload.core.connection.DownloadConnection;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Connections of the download manager: OkHttp connections with fixed timeouts that follow redirects.
 */
public class DYDownloadConnection {

    public static final int CONNECT_TIMEOUT_SECONDS = 15;
    public static final int READ_TIMEOUT_SECONDS = 30;

    public static class Factory implements DownloadConnection.Factory {

        public final DownloadOkHttp3Connection.Factory delegate;

        public Factory() {
            // The builder is set once here, so every connection this factory creates shares these
            // settings.
            delegate = new DownloadOkHttp3Connection.Factory().setBuilder(new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true));
        }

        @Override
        public DownloadConnection create(String url) throws IOException {
            // Each url is passed straight to the OkHttp factory.
            return delegate.create(url);
        }
    }
}
