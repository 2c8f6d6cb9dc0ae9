/*
 * Fetches the clip of one request into the disk cache and reports either the cached file or the
 * error. run first looks the clip up under a key derived from its URL. On a miss it opens the URL,
 * rejects HTTP replies that are not 2xx, streams the body into the cache through a DataWriter and
 * reads the entry back. The callback is invoked on whichever thread runs the job.
 */
package com.evmeto.tribe.lib.mp4.load.download;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.tribe.lib.mp4.cache.DiskCache;
import com.evmeto.tribe.lib.mp4.load.DataWriter;
import com.evmeto.tribe.lib.mp4.load.Key;
import com.evmeto.tribe.lib.mp4.load.Request;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a request's clip into the disk cache (through DataWriter) and reports the cached
 * file, or the error, to the callback. Runs on a RequestService thread.
 */
public class DownLoadJob implements Runnable {
    public static PatchRedirect patchRedirect;
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds, so each wait is
     * capped at 15 seconds.
     */
    public static final int TIMEOUT_MS = 15000;

    public final Request request;
    public final DiskCacheProvider diskCacheProvider;
    public final DownloadCallback callback;

    public interface DiskCacheProvider {
        PatchRedirect patchRedirect = null;

        DiskCache getDiskCache();
    }

    public interface DownloadCallback {
        PatchRedirect patchRedirect = null;

        void onSuccess(File file);

        void onFailure(Exception exception);
    }

    public DownLoadJob(Request request, DiskCacheProvider diskCacheProvider, DownloadCallback callback) {
        this.request = request;
        this.diskCacheProvider = diskCacheProvider;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url = request.getDataSource().getUrl();
        String key = Key.keyFor(url);
        DiskCache diskCache = diskCacheProvider.getDiskCache();
        try {
            File cached = diskCache.get(key);
            // A cache hit skips the network entirely and goes straight to onSuccess.
            if (cached == null) {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (connection instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) connection).getResponseCode();
                    // Any status outside 200 to 299, such as 404 or 500, fails the job;
                    // connections that are not HTTP, such as file URLs, skip this check.
                    if (code < 200 || code >= 300) {
                        ((HttpURLConnection) connection).disconnect();
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                }
                InputStream input = connection.getInputStream();
                diskCache.put(key, new DataWriter(input));
                // Reading the entry back means the reported file is the cache's own entry; if the
                // write left nothing behind, the null check below turns that into a failure.
                cached = diskCache.get(key);
            }
            if (cached == null) {
                throw new IOException("not cached: " + url);
            }
            callback.onSuccess(cached);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
