/*
 * Keeps two in-memory LRU caches keyed by converted image URL: one maps to downloaded files, the
 * other to decoded bitmaps. One shared instance comes from getInstance, and the loader reads both
 * caches and writes downloaded files into the file cache. Each cache weighs its entries in
 * kilobytes and is capped on its own at an eighth of the runtime's maximum heap size.
 */
package com.evmeto.previewimage.module_image_preview.module;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;

/**
 * 维护图片文件与Bitmap的内存缓存
 */
public class ImageLruCacheManager {


    public static ImageLruCacheManager instance;
    public static PatchRedirect patchRedirect;

    /**
     * Field order matters: cacheSize reads maxMemoryKb, and both caches read cacheSize while the
     * object is built. Declared after the caches, these fields would still be 0 there, and
     * LruCache rejects a size of 0. For example, a 256 MB maximum heap gives 262144 KB here and a
     * cacheSize of 32768 KB.
     */
    public int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    public int cacheSize = maxMemoryKb / 8;

    /**
     * Weighs each entry by file length in whole kilobytes, so a file under 1 KB adds no weight.
     * Eviction drops only the reference, and the file on disk stays.
     */
    public LruCache<String, File> fileCache = new LruCache<String, File>(cacheSize) {
        public static PatchRedirect patchRedirect;

        @Override
        public int sizeOf(String key, File value) {
            PatchProxyResult sizeOfFilePatchProxyResult = PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, 2593, new Class[]{String.class, File.class}, int.class);
            if (sizeOfFilePatchProxyResult.isSupport) {
                return (Integer) sizeOfFilePatchProxyResult.result;
            }
            return (int) value.length() / 1024;
        }
    };

    /**
     * Weighs a bitmap by getByteCount in kilobytes. A 1000 x 1000 ARGB_8888 bitmap holds 4000000
     * bytes and counts as 3906.
     */
    public LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
        public static PatchRedirect patchRedirect;

        @Override
        public int sizeOf(String key, Bitmap value) {
            PatchProxyResult sizeOfBitmapPatchProxyResult = PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, 2417, new Class[]{String.class, Bitmap.class}, int.class);
            if (sizeOfBitmapPatchProxyResult.isSupport) {
                return (Integer) sizeOfBitmapPatchProxyResult.result;
            }

            return value.getByteCount() / 1024;
        }
    };

    /**
     * Double-checked creation: the second null test inside the class lock stops two threads that
     * both saw null from each building an instance.
     */
    public static ImageLruCacheManager getInstance() {
        PatchProxyResult getInstancePatchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2557, new Class[0], ImageLruCacheManager.class);
        if (getInstancePatchProxyResult.isSupport) {
            return (ImageLruCacheManager) getInstancePatchProxyResult.result;
        }
        if (instance == null) {
            synchronized (ImageLruCacheManager.class) {
                if (instance == null) {
                    instance = new ImageLruCacheManager();
                }
            }
        }
        return instance;
    }


    /**
     * Empty keys and null values are dropped without notice, here and in putFile, so the empty
     * string is never a stored key.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{key, bitmap}, this, patchRedirect, false, 2560, new Class[]{String.class, Bitmap.class}, void.class).isSupport) {
            return;
        }
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return;
        }
        bitmapCache.put(key, bitmap);
    }

    public void putFile(String key, File file) {
        if (PatchProxy.proxy(new Object[]{key, file}, this, patchRedirect, false, 2558, new Class[]{String.class, File.class}, void.class).isSupport) {
            return;
        }
        if (TextUtils.isEmpty(key) || file == null) {
            return;
        }
        fileCache.put(key, file);
    }

    /**
     * Returns null on a miss, and a hit moves the entry to most recently used. A null key makes
     * LruCache throw.
     */
    public Bitmap getBitmap(String key) {
        PatchProxyResult getBitmapPatchProxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 2561, new Class[]{String.class}, Bitmap.class);
        if (getBitmapPatchProxyResult.isSupport) {
            return (Bitmap) getBitmapPatchProxyResult.result;
        }
        return bitmapCache.get(key);
    }

    public File getFile(String key) {
        PatchProxyResult getFilePatchProxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, 2559, new Class[]{String.class}, File.class);
        if (getFilePatchProxyResult.isSupport) {
            return (File) getFilePatchProxyResult.result;
        }
        return fileCache.get(key);
    }


}
