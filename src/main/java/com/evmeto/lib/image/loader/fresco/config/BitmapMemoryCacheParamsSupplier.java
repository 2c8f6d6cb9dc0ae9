/*
 * Builds the Fresco bitmap memory cache limits each time get() is called: a byte budget taken from
 * ImageConfig or derived from the device memory class, a cap of 192 entries, and eviction-queue
 * and per-entry limits left effectively unbounded. get() delegates to createMemoryCacheParams(),
 * which calls computeMaxCacheSize(). Each of the three first returns PatchProxy's result whenever
 * it reports isSupport.
 */
package com.evmeto.lib.image.loader.fresco.config;

import android.app.ActivityManager;
import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.ImageConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * @desc 配置Bitmap内存缓存参数
 */
public class BitmapMemoryCacheParamsSupplier implements Supplier {

    public static PatchRedirect patchRedirect;
    public ImageConfig imageConfig;
    public final ActivityManager activityManager;

    // 伪无限大
    public static final int maxEvictionQueueSize = Integer.MAX_VALUE;
    // 伪无限大
    public static final int maxEvictionQueueItemCount = Integer.MAX_VALUE;
    // 伪无限大
    public static final int maxCacheItemSize = Integer.MAX_VALUE;

    // 最多缓存图片数
    public static final int maxCacheItemCount = 192;


    public BitmapMemoryCacheParamsSupplier(Context context, ImageConfig imageConfig) {
        this.imageConfig = imageConfig;
        // The ActivityManager is looked up once here so that computeMaxCacheSize can read the
        // per-app memory class later.
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private int computeMaxCacheSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10618, new Class[0], Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        }
        // A value of -1 means no size was configured. Any other value, including 0, is used
        // unchanged as the byte budget.
        if (imageConfig.getMemoryCacheSize() != -1) {
            return imageConfig.getMemoryCacheSize();
        } else {
            // The memory class is in megabytes and ByteConstants.MB is 1048576, so a class of 256
            // becomes 268435456 bytes.
            final int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB,
                    Integer.MAX_VALUE);

            // Tiers: under 32 MB gets 4 MB, under 64 MB gets 6 MB, and anything larger gets a
            // sixth. For example, a class of 48 gives 6 MB, and a class of 256 gives 268435456 / 6
            // = 44739242 bytes.
            if (maxMemory < 32 * ByteConstants.MB) {
                return 4 * ByteConstants.MB;
            } else if (maxMemory < 64 * ByteConstants.MB) {
                return 6 * ByteConstants.MB;
            } else {
                return maxMemory / 6;
            }
        }
    }

    public MemoryCacheParams createMemoryCacheParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10617, new Class[0], MemoryCacheParams.class);
        if (result.isSupport) {
            return (MemoryCacheParams) result.result;
        }
        // Arguments follow the MemoryCacheParams order: total bytes, entry count, eviction-queue
        // bytes, eviction-queue entries, largest entry bytes.
        return new MemoryCacheParams(
                computeMaxCacheSize(),
                maxCacheItemCount,
                maxEvictionQueueSize, // 驱逐队列占用内存上限
                maxEvictionQueueItemCount, // 驱逐队列缓存图片数上限
                maxCacheItemSize); // 缓存图片最大字节数上限
    }

    @Override
    public Object get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10617, new Class[0], Object.class);
        if (result.isSupport) {
            return result.result;
        }
        return createMemoryCacheParams();
    }
}
