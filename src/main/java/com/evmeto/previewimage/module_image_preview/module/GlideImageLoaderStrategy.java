/*
 * Loads a preview image into a BigImageView, choosing a path by URL. GIFs that fit WebP and
 * network GIFs go straight to the view's GIF display, and local file URLs are handed over as they
 * are. Everything else runs loadImage, then loadFromCache, then loadThumbnail, then loadOriginal.
 * The cache steps look up the URL converted by UriConvertModule in ImageLruCacheManager, and
 * loadOriginal stores a downloaded non-GIF file under that same converted key, so a later view
 * skips the network. Each method first calls PatchProxy.proxy and returns its result instead of
 * running its own body when that result is marked isSupport.
 */
package com.evmeto.previewimage.module_image_preview.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.loader.glide.GlideApp;
import com.evmeto.previewimage.PreviewImageUtil;
import com.evmeto.previewimage.subscaleview.BigImageView;

import java.io.File;

public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy {

    public static PatchRedirect patchRedirect;

    /**
     * Wraps the URL for Glide with a fixed Referer header. An empty URL is replaced by a fixed
     * default address, so a GlideUrl can still be built.
     */
    @NonNull
    private GlideUrl buildGlideUrl(String url) {
        PatchProxyResult buildGlideUrlPatchProxyResult = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 2578, new Class[]{String.class}, GlideUrl.class);
        if (buildGlideUrlPatchProxyResult.isSupport) {
            return (GlideUrl) buildGlideUrlPatchProxyResult.result;
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://mapi.example";
        }
        return new GlideUrl(url, new LazyHeaders.Builder().addHeader("Referer", "https://mapi.example").build());
    }

    @Override
    public void loadImage(Context context, String url, String thumbnailurl, int previewWidth, boolean isOrigin, int scale, int correctOrientation, BigImageView bigImageView, OnRequestListener listener) {
        if (PatchProxy.proxy(new Object[]{context, url, thumbnailurl, new Integer(previewWidth), new Byte(isOrigin ? (byte) 1 : (byte) 0), new Integer(scale), new Integer(correctOrientation), bigImageView, listener}, this, patchRedirect, false, 2579, new Class[]{Context.class, String.class, String.class, int.class, boolean.class, int.class, int.class, BigImageView.class, OnRequestListener.class}, void.class).isSupport) {
            return;
        }
        // An empty URL ends the call without touching the view or calling the listener.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 适合WEBP加载的网络GIF
        if (PreviewImageUtil.isGifUrl(url) && PreviewImageUtil.isFitWebpUrl(url)) {
            bigImageView.showGifUrl(url, false, previewWidth, true, listener);
            return;
        }

        // 本地文件直接加载
        if (url.startsWith("file://")) {
            bigImageView.setGifImageUrl(url);
            return;
        }

        // 网络GIF直接加载
        if (url.startsWith("http") && PreviewImageUtil.isGifUrl(url)) {
            bigImageView.showGifUrl(url, isOrigin, previewWidth, false, listener);
            return;
        }

        // Anything left, such as a non-GIF http URL, tries the memory caches before the network.
        loadFromCache(context, url, thumbnailurl, previewWidth, correctOrientation, bigImageView, listener);
    }

    /**
     * The converted URL is the key for both caches, and loadOriginal writes a downloaded file
     * under the same key. correctOrientation is passed as the height argument, which in
     * getConvertedUrl only changes the memo key.
     */
    private void loadFromCache(Context context, String url, final String thumbUrl, int previewWidth, int correctOrientation, BigImageView bigImageView, OnRequestListener listener) {
        if (PatchProxy.proxy(new Object[]{context, url, thumbUrl, new Integer(previewWidth), new Integer(correctOrientation), bigImageView, listener}, this, patchRedirect, false, 2580, new Class[]{Context.class, String.class, String.class, int.class, int.class, BigImageView.class, OnRequestListener.class}, void.class).isSupport) {
            return;
        }
        // This is a plain substring test, so any URL containing .gif anywhere, even in its query,
        // counts as GIF and is never served from the bitmap cache.
        boolean isGifImage = url.contains(".gif");

        String targetUrl = UriConvertModule.getInstance().getConvertedUrl(url, previewWidth, correctOrientation, false);

        // A cached file wins over a cached bitmap. The file is shown with the BMP-or-GIF flag
        // worked out from the unconverted URL.
        File temp = ImageLruCacheManager.getInstance().getFile(targetUrl);
        if (temp != null) {
            Log.d("Glide缓存", "存在目标缓存file");
            bigImageView.showImage(temp, isBmpOrGif(url));
            return;
        }

        Bitmap cacheBmp = ImageLruCacheManager.getInstance().getBitmap(targetUrl);
        if (cacheBmp != null && !isGifImage) {
            Log.d("Glide缓存", "存在目标缓存bitmap");
            bigImageView.setImageBitmap(cacheBmp);
            return;
        }

        loadThumbnail(context, url, thumbUrl, previewWidth, correctOrientation, bigImageView, listener);
    }

    /**
     * 展示缩略图
     */
    private void loadThumbnail(Context context, String url, final String thumbUrl, int previewWidth, int correctOrientation, BigImageView bigImageView, OnRequestListener listener) {
        if (PatchProxy.proxy(new Object[]{context, url, thumbUrl, new Integer(previewWidth), new Integer(correctOrientation), bigImageView, listener}, this, patchRedirect, false, 2583, new Class[]{Context.class, String.class, String.class, int.class, int.class, BigImageView.class, OnRequestListener.class}, void.class).isSupport) {
            return;
        }
        // The cached thumbnail, file first and then bitmap, is only a placeholder, and nothing is
        // fetched over the network for it. An empty thumbUrl converts to the empty string, which
        // putFile and putBitmap never store, so no thumbnail appears in that case.
        String thumbTargetUrl = UriConvertModule.getInstance().getConvertedUrl(thumbUrl, previewWidth, correctOrientation, false);

        File temp = ImageLruCacheManager.getInstance().getFile(thumbTargetUrl);
        if (temp != null) {
            Log.d("Glide缓存", "存在缩略图缓存file");
            bigImageView.showImage(temp, isBmpOrGif(url));
        } else {
            Bitmap cacheBmp = ImageLruCacheManager.getInstance().getBitmap(thumbTargetUrl);
            if (cacheBmp != null) {
                Log.d("Glide缓存", "存在缩略图缓存bitmap");
                bigImageView.setImageBitmap(cacheBmp);
            }

        }
        // 无论如何最终应当都下载原图
        loadOriginal(context, url, previewWidth, correctOrientation, bigImageView, listener);
    }

    /**
     * Downloads the converted URL as a file through Glide. The file arrives later on the anonymous
     * target, so this method returns before the image is shown. The listener gets onRequestSuccess
     * as soon as the download is started, onRequestStart when the file is ready, and
     * onRequestFailed if Glide reports a failure.
     */
    private void loadOriginal(Context context, final String url, int previewWidth, int correctOrientation, BigImageView bigImageView, OnRequestListener listener) {
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(previewWidth), new Integer(correctOrientation), bigImageView, listener}, this, patchRedirect, false, 2582, new Class[]{Context.class, String.class, int.class, int.class, BigImageView.class, OnRequestListener.class}, void.class).isSupport) {
            return;
        }
        Log.d("Glide缓存", "网络上下载原图：" + url);
        listener.onRequestSuccess();
        boolean isGifImage = url.contains(".gif");
        final String targetUrl = UriConvertModule.getInstance().getConvertedUrl(url, previewWidth, correctOrientation, false);

        // The converted URL, not the original, is what gets downloaded and what becomes the cache
        // key.
        GlideUrl gifUrl = buildGlideUrl(targetUrl);
        GlideApp
                .with(context)
                .download(gifUrl)
                .into(new SimpleTarget<File>() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        if (PatchProxy.proxy(new Object[]{resource, transition}, this, patchRedirect, false, 2379, new Class[]{File.class, Transition.class}, void.class).isSupport) {
                            return;
                        }
                        listener.onRequestStart();
                        bigImageView.showImage(resource, isBmpOrGif(url));
                        // GIF不放入缓存
                        if (!isGifImage) {
                            // Stored under targetUrl, the first key loadFromCache checks, so the
                            // next load of this image is served from memory.
                            ImageLruCacheManager.getInstance().putFile(targetUrl, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (PatchProxy.proxy(new Object[]{errorDrawable}, this, patchRedirect, false, 2378, new Class[]{Drawable.class}, void.class).isSupport) {
                            return;
                        }
                        // Glide's own failure handling runs before the listener is told.
                        super.onLoadFailed(errorDrawable);
                        listener.onRequestFailed();
                    }
                });
    }

    /**
     * Case-sensitive substring test: a.bmp or x.gif?y=1 give true, while a.GIF gives false.
     */
    private boolean isBmpOrGif(String url) {
        PatchProxyResult isBmpOrGifPatchProxyResult = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 2581, new Class[]{String.class}, boolean.class);
        if (isBmpOrGifPatchProxyResult.isSupport) {
            return (Boolean) isBmpOrGifPatchProxyResult.result;
        }
        return url.contains(".bmp") || url.contains(".gif");
    }
}
