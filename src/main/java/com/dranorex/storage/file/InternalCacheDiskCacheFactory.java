/*
 * The factory resolves the base directory, falling back to the JVM temp directory without a
 * context, and creates cacheDir/name/version. It then returns a FileDiskCache rooted there. Each
 * key maps to a file named by the hex MD5 of the key. put asks the Writer to fill a ".tmp" sibling
 * and only then swaps it in, so a failed write leaves the old file in place. All FileDiskCache
 * methods synchronize on the instance, so a put's temp-and-rename steps never interleave with
 * another call on the same cache.
 */
package com.dranorex.storage.file;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Builds a DiskCache in the app's internal cache directory: cacheDir/name/version/, one file per
 * key named by the MD5 of the key. Writes go to a temporary file that then replaces the old one.
 */
public class InternalCacheDiskCacheFactory {
    private final Context context;
    private final String name;
    private final long version;

    public InternalCacheDiskCacheFactory(Context context, String name, long version) {
        this.context = context;
        // A null name falls back to "default".
        this.name = name == null ? "default" : name;
        this.version = version;
    }

    public DiskCache build() {
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        // The version is a directory level, so name "feed" with version 3 uses cacheDir/feed/3,
        // and a new version starts with an empty directory.
        File dir = new File(new File(base, name), String.valueOf(version));
        dir.mkdirs();
        return new FileDiskCache(dir);
    }

    static class FileDiskCache implements DiskCache {
        private final File dir;

        FileDiskCache(File dir) {
            this.dir = dir;
        }

        private static String fileName(String key) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // Each byte becomes two lowercase hex digits; masking with 0xF handles
                    // negative bytes. The 16-byte digest gives a 32-character name.
                    sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
                }
                return sb.toString();
            } catch (Exception e) {
                // If MD5 is unavailable, the decimal String.hashCode of the key is used instead.
                // String.valueOf turns a null key into "null".
                return String.valueOf(String.valueOf(key).hashCode());
            }
        }

        @Override
        public synchronized File get(String key) {
            return new File(dir, fileName(key));
        }

        @Override
        public synchronized void put(String key, Writer writer) {
            if (writer == null) {
                return;
            }
            // Recreates the directory in case it was removed since build.
            dir.mkdirs();
            File target = new File(dir, fileName(key));
            File tmp = new File(dir, fileName(key) + ".tmp");
            if (writer.write(tmp)) {
                // The old file is deleted before renameTo. If the rename then fails, the temp file
                // is dropped too and no file remains for the key.
                target.delete();
                if (!tmp.renameTo(target)) {
                    tmp.delete();
                }
            } else {
                // When the writer reports failure, only the temp file is removed and the previous
                // file stays.
                tmp.delete();
            }
        }

        @Override
        public synchronized void delete(String key) {
            new File(dir, fileName(key)).delete();
        }

        @Override
        public synchronized void clear() {
            // listFiles returns null when the directory is missing; only direct children are
            // deleted.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }
}
