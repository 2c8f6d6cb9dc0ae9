/*
 * Contract for an image-loading backend: load one LoaderOptions, pause and resume requests for a
 * Context, clear memory and disk caches, clear a view's image, and be initialised with a Context
 * before use.
 */
package com.evmeto.previewimage.imageload.loader;

import android.content.Context;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ImageLoader {

    PatchRedirect patchRedirect = null;

    /**
     * 加载图片
     */
    void load(LoaderOptions options);

    void resumeRequests(Context context);

    void pauseRequests(Context context);

    /**
     * 清除内存
     */
    void clearMemory();

    /**
     * 清除硬盘缓存
     */
    void clearDiskCache();

    /**
     * 初始化加载图片
     */
    void init(Context context);

    void clearImage(View view);
}
