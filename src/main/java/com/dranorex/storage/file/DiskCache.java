package com.dranorex.storage.file;

import java.io.File;

/**
 * Files kept under a directory, one per key.
 */
public interface DiskCache {

    /**
     * The file of the key (it may not exist yet).
     */
    File get(String key);

    void put(String key, Writer writer);

    void delete(String key);

    void clear();

    interface Writer {
        /**
         * Writes the entry into the file; false when nothing was written.
         */
        boolean write(File file);
    }
}
