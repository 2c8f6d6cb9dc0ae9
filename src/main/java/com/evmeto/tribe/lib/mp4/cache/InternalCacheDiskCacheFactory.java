/*
 * build returns null when the app cache directory is missing or the subdirectory can't be made,
 * and otherwise a DirectoryDiskCache over that subdirectory. The cache uses each file's
 * modification time as its recency mark: get refreshes it, and the trim after every successful put
 * deletes the oldest files first. Its public methods are synchronized on the instance, so a put's
 * write, rename and trim never interleave with another call on the same cache.
 */
package com.evmeto.tribe.lib.mp4.cache;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Builds the clip disk cache in the app's internal cache directory ("tribe_gif_cache", 100 MB by
 * default). Files are named by key; when the total passes the limit the least recently used
 * files are deleted.
 */
public class InternalCacheDiskCacheFactory implements DiskCache.Factory {
    public static PatchRedirect patchRedirect;
    public static final String DEFAULT_DISK_CACHE_DIR = "tribe_gif_cache";
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes.
     */
    public static final long DEFAULT_DISK_CACHE_SIZE = 100L * 1024 * 1024;

    public final Context context;
    public final String diskCacheName;
    public final long diskCacheSize;

    public InternalCacheDiskCacheFactory(Context context) {
        this(context, DEFAULT_DISK_CACHE_DIR, DEFAULT_DISK_CACHE_SIZE);
    }

    public InternalCacheDiskCacheFactory(Context context, String diskCacheName, long diskCacheSize) {
        this.context = context;
        this.diskCacheName = diskCacheName;
        this.diskCacheSize = diskCacheSize;
    }

    @Override
    public DiskCache build() {
        File cacheDirectory = context.getCacheDir();
        if (cacheDirectory == null) {
            return null;
        }
        File dir = new File(cacheDirectory, diskCacheName);
        // An existing directory is reused; a failed mkdirs gives null, the same as a missing cache
        // directory.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new DirectoryDiskCache(dir, diskCacheSize);
    }

    /**
     * One file per key in a directory, trimmed to maxSize bytes after each put.
     */
    public static class DirectoryDiskCache implements DiskCache {
        public static PatchRedirect patchRedirect;
        public final File directory;
        public final long maxSize;

        public DirectoryDiskCache(File directory, long maxSize) {
            this.directory = directory;
            this.maxSize = maxSize;
        }

        @Override
        public synchronized File get(String key) {
            File file = new File(directory, key);
            // An empty file counts as a miss. A hit gets its modification time set to now, so
            // trimming keeps it longer.
            if (file.exists() && file.length() > 0) {
                file.setLastModified(System.currentTimeMillis());
                return file;
            }
            return null;
        }

        @Override
        public synchronized void put(String key, Writer writer) {
            File target = new File(directory, key);
            File temp = new File(directory, key + ".tmp");
            // The writer fills key.tmp, and only a successful write followed by a successful
            // rename puts the data under key. Otherwise the temp file is deleted and any earlier
            // file for key stays as it was.
            if (writer.write(temp) && temp.renameTo(target)) {
                trimToSize();
            } else {
                temp.delete();
            }
        }

        @Override
        public synchronized void delete(String key) {
            new File(directory, key).delete();
        }

        @Override
        public synchronized void clear() {
            File[] files = directory.listFiles();
            // listFiles returns null when the directory can't be listed, and then nothing is
            // deleted.
            if (files == null) {
                return;
            }
            for (File file : files) {
                file.delete();
            }
        }

        private void trimToSize() {
            File[] files = directory.listFiles();
            if (files == null) {
                return;
            }
            long total = 0;
            for (File file : files) {
                total += file.length();
            }
            // While the total fits within maxSize, nothing is sorted or deleted.
            if (total <= maxSize) {
                return;
            }
            // Sorts oldest modification time first, so the files least recently read or written
            // are deleted first.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files) {
                // Stops as soon as the total fits: with a 100 MB limit and files of 60, 30 and 20
                // MB from oldest to newest, only the 60 MB file is deleted, leaving 50 MB.
                if (total <= maxSize) {
                    break;
                }
                total -= file.length();
                file.delete();
            }
        }
    }
}
