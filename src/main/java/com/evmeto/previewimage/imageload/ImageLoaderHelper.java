/*
 * Static facade that keeps one ImageLoader and forwards loading, pause and resume, and
 * cache-clearing calls to it. init2 must run before any call other than createOptions, because
 * init2 is the only place in this class that assigns loader. Until then, each forwarding method
 * dereferences a null field. init2 installs a GlideImageLoader and passes it the Context. Each
 * method first calls PatchProxy.proxy with its own argument types; when the result's isSupport is
 * set, it returns at once, using the proxy's result where a value is expected.
 */
package com.evmeto.previewimage.imageload;

import android.content.Context;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.previewimage.imageload.loader.GlideImageLoader;
import com.evmeto.previewimage.imageload.loader.ImageLoader;
import com.evmeto.previewimage.imageload.loader.LoaderOptions;

public class ImageLoaderHelper {

    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static PatchRedirect patchRedirect;
    /**
     * 图片加载框架始终保持唯一对象
     */
    public static ImageLoader loader;

    public static final String className = ImageLoaderHelper.class.getName();

    /**
     * 初始化
     */
    public static void init2(Context mContext) {
        if (PatchProxy.proxy(new Object[]{mContext}, null, patchRedirect, true, 2546, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Replaces any earlier loader for all callers. The Context given here becomes the fallback
        // that GlideImageLoader uses for clear, pause and resume calls.
        loader = new GlideImageLoader();
        loader.init(mContext);
    }

    /**
     * 对外统一构建Options的方法
     */
    public static LoaderOptions createOptions(Context mContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext}, null, patchRedirect, true, 2547, new Class[]{Context.class}, LoaderOptions.class);
        if (result.isSupport) {
            return (LoaderOptions) result.result;
        }
        // Returns a new options object on each call. Its Context later chooses the Glide
        // RequestManager in GlideImageLoader.load.
        return new LoaderOptions(mContext);
    }

    public static void load(LoaderOptions options) {
        if (PatchProxy.proxy(new Object[]{options}, null, patchRedirect, true, 2548, new Class[]{LoaderOptions.class}, Void.TYPE).isSupport) {
            return;
        }
        // Throws NullPointerException if init2 has not run, since loader is still null.
        loader.load(options);
    }

    public static void pauseRequests(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 2552, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null context here is accepted; GlideImageLoader falls back to the Context from init2.
        loader.pauseRequests(context);
    }

    public static void resumeRequests(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 2553, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        loader.resumeRequests(context);
    }

    public static void clearMemory() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2550, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Runs synchronously in the loader, unlike clearDiskCache below.
        loader.clearMemory();
    }

    public static void clearDiskCache() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2551, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        loader.clearDiskCache();
    }

    public static void clearImage(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 2549, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // GlideImageLoader ignores a null view.
        loader.clearImage(view);
    }

}
