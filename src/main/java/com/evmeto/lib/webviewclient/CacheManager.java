/*
 * Keeps one index of cached WebView responses per directory, mapping each URL to a Cache entry
 * that points at the file holding the body. getInstance creates the manager for a directory once
 * and loads any saved index into it. register adds or replaces entries in memory only, so
 * writeCache must be called to persist them. cleanCacheTask and cleanAllCache delete files and
 * entries, and every instance method that touches the map is synchronized on the manager.
 */
package com.evmeto.lib.webviewclient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Index of the WebView resources cached in one directory: URL to Cache entry (file, MIME type,
 * encoding, status, headers, time stored). The index is kept in memory and saved as JSON in the
 * directory's "cache_index.json" by writeCache; getInstance loads it again.
 */
public class CacheManager {
    private static final String INDEX_FILE = "cache_index.json";
    /**
     * Managers keyed by absolute directory path; a null directory gets its own shared manager
     * whose index is never loaded.
     */
    private static final Map<String, CacheManager> INSTANCES = new HashMap<>();
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Map<String, Cache> caches = new HashMap<>();

    public static synchronized CacheManager getInstance(File cacheDir) {
        String key = cacheDir == null ? "" : cacheDir.getAbsolutePath();
        CacheManager manager = INSTANCES.get(key);
        if (manager == null) {
            manager = new CacheManager();
            manager.readCache(cacheDir);
            INSTANCES.put(key, manager);
        }
        return manager;
    }

    public synchronized Cache getCache(String url) {
        return url == null ? null : caches.get(url);
    }

    /**
     * Name of the file that holds the resource of the URL: the MD5 of the URL.
     */
    public String getFileName(String url) {
        try {
            // Same lower-case hex MD5 as DYMD5Utils, over the UTF-8 bytes of the URL; a null URL
            // is hashed as the text "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }

    public synchronized void register(UrlInfo info, String encoding, String mimeType, int statusCode, String reasonPhrase, Map<String, String> headers, File file) {
        Cache cache = new Cache();
        cache.setEncoding(encoding);
        cache.setMimeType(mimeType);
        cache.statusCode = statusCode;
        cache.reasonPhrase = reasonPhrase;
        cache.responseHeaders = headers;
        // info and file must be non-null, since both are dereferenced; an existing entry for the
        // same URL is replaced.
        cache.setFilePath(file.getAbsolutePath());
        cache.setStartTime(System.currentTimeMillis());
        caches.put(info.getUrl(), cache);
    }

    /**
     * Saves the index into the directory.
     */
    public synchronized void writeCache(File cacheDir) {
        if (cacheDir == null) {
            return;
        }
        // Creates the directory if needed so the index file can be opened; the whole map is
        // written over any earlier index.
        cacheDir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(cacheDir, INDEX_FILE));
            out.write(JSON.toJSONString(caches).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private synchronized void readCache(File cacheDir) {
        if (cacheDir == null) {
            return;
        }
        File index = new File(cacheDir, INDEX_FILE);
        if (!index.isFile()) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(index);
            // Buffer sized from the file length; the loop keeps reading because one read can
            // return fewer bytes than asked.
            byte[] bytes = new byte[(int) index.length()];
            int off = 0;
            int read;
            while (off < bytes.length && (read = in.read(bytes, off, bytes.length - off)) > 0) {
                off += read;
            }
            // Only the off bytes actually read are decoded, and the loaded entries are merged into
            // the map rather than replacing it.
            Map<String, Cache> loaded = JSON.parseObject(new String(bytes, 0, off, StandardCharsets.UTF_8), new TypeReference<Map<String, Cache>>() {
            });
            if (loaded != null) {
                caches.putAll(loaded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
    }

    /**
     * Deletes entries stored more than maxAge days ago (and their files), at most maxCount of them
     * per call, and saves the index when something was removed.
     */
    public synchronized void cleanCacheTask(File cacheDir, int maxCount, int maxAge) {
        long now = System.currentTimeMillis();
        List<String> expired = new ArrayList<>();
        for (Map.Entry<String, Cache> entry : caches.entrySet()) {
            // maxAge is in days: with maxAge 7 an entry older than 7 * 86,400,000 = 604,800,000 ms
            // qualifies; the product is a long because DAY_MS is.
            if (now - entry.getValue().getStartTime() > maxAge * DAY_MS) {
                expired.add(entry.getKey());
                // A maxCount of 0 or less means no limit; entries are picked in HashMap order, not
                // oldest first.
                if (maxCount > 0 && expired.size() >= maxCount) {
                    break;
                }
            }
        }
        // Removal waits until after the loop, since removing from caches while iterating its entry
        // set would throw ConcurrentModificationException.
        for (String url : expired) {
            Cache cache = caches.remove(url);
            if (cache != null && cache.getFilePath() != null) {
                new File(cache.getFilePath()).delete();
            }
        }
        if (!expired.isEmpty()) {
            writeCache(cacheDir);
        }
    }

    /**
     * Deletes every cached file and the index.
     */
    public synchronized void cleanAllCache(File cacheDir) {
        for (Cache cache : caches.values()) {
            if (cache.getFilePath() != null) {
                new File(cache.getFilePath()).delete();
            }
        }
        // The index file is deleted rather than rewritten; with a null directory the saved index
        // stays on disk while the map is empty.
        caches.clear();
        if (cacheDir != null) {
            new File(cacheDir, INDEX_FILE).delete();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
