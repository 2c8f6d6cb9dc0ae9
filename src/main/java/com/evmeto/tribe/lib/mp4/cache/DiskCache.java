package com.evmeto.tribe.lib.mp4.cache;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.File;

/**
 * File cache of downloaded clips, keyed by Key.keyFor(url).
 */
public interface DiskCache {
    PatchRedirect patchRedirect = null;

    /**
     * The cached file for key, or null when there is none.
     */
    File get(String key);

    /**
     * Stores what writer writes under key; a failed write leaves nothing behind.
     */
    void put(String key, Writer writer);

    void delete(String key);

    void clear();

    interface Factory {
        PatchRedirect patchRedirect = null;

        /**
         * A disk cache, or null when none can be made (the Engine then uses DiskCacheAdapter).
         */
        DiskCache build();
    }

    interface Writer {
        PatchRedirect patchRedirect = null;

        /**
         * Writes the data to file; false when that failed.
         */
        boolean write(File file);
    }
}
