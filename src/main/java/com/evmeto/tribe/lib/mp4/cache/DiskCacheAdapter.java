package com.evmeto.tribe.lib.mp4.cache;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.File;

/**
 * Disk cache that keeps nothing: used when no cache directory is available.
 */
public class DiskCacheAdapter implements DiskCache {
    public static PatchRedirect patchRedirect;

    @Override
    public File get(String key) {
        return null;
    }

    @Override
    public void put(String key, Writer writer) {
    }

    @Override
    public void delete(String key) {
    }

    @Override
    public void clear() {
    }
}
