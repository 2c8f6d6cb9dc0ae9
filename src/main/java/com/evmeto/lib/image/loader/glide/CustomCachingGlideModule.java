/*
 * Glide app module that keeps Glide's default components and only moves the disk cache into the
 * app's internal cache directory, under the folder image_cache, with a fixed size limit.
 */
package com.evmeto.lib.image.loader.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * @desc 自定义glide配置
 */
public class CustomCachingGlideModule extends AppGlideModule {

    public static PatchRedirect patchRedirect;
    public static final String DISK_CACHE_NAME = "image_cache";

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from reading modules declared in the AndroidManifest, so
        // they are not applied on top of this one.
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
    }


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // When PatchProxy reports isSupport, the disk cache setting below is skipped and Glide
        // keeps its default.
        if (PatchProxy.proxy(new Object[]{context, builder}, this, patchRedirect, false, 10620, new Class[]{Context.class, GlideBuilder.class}, Void.TYPE).isSupport) {
            return;
        }
        //设置缓存(100MB)
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DISK_CACHE_NAME, 104857600));
    }
}
