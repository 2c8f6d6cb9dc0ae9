/*
 * Sets up Fresco and Glide on the application context and serves the image-loading calls of
 * DYImageLoader.Loader, mostly through Fresco drawee controllers on DYImageView. init must run
 * first: it sets up the process-wide Fresco pipeline with its disk cache, memory cache and OkHttp
 * fetcher, then builds the Glide loader that handles GIFs, forced requests and callback loads.
 * Most view loads go through the private loadImage, which picks Glide or Fresco, normalizes the
 * URL, adds a BlurPostprocessor when needed and reports results to the per-call listener and to
 * the shared loadObserver. fetchBitmapSized asks the pipeline for a decoded bitmap, and
 * option-based loads are passed to FrescoImageLoaderOption.
 */
package com.evmeto.lib.image.loader.fresco;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.DYImageOption;
import com.evmeto.lib.image.ImageConfig;
import com.evmeto.lib.image.loader.config.DYOkHttpNetworkFetcher;
import com.evmeto.lib.image.loader.fresco.blur.BlurPostprocessor;
import com.evmeto.lib.image.loader.fresco.config.BitmapMemoryCacheParamsSupplier;
import com.evmeto.lib.image.loader.glide.GlideImageLoader;
import com.evmeto.lib.image.monitor.ILoadObserver;
import com.evmeto.lib.image.utils.BitmapTransformUtils;
import com.evmeto.lib.image.utils.Preconditions;
import com.evmeto.lib.image.view.DYImageView;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifImageView;

/**
 * Description : 基于fresco的实现
 */
public class FrescoImageLoader implements DYImageLoader.Loader {
    /**
     * Shared by every PatchProxy.proxy call in the static and instance methods of this class.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Application context set by init and configure; BlurPostprocessor and the cache-size lookup
     * use it.
     */
    public Context appContext;
    /**
     * Used both as the Fresco disk cache folder name and by getCacheSize, so the size it measures
     * is that cache folder.
     */
    public static final String cacheDirName = "image_cache";
    public static final int noBlurRadius = 0;
    /**
     * Replaced on each init or configure; loadImageWithOption passes its work to it.
     */
    public FrescoImageLoaderOption option;
    /**
     * Set only in init, and configure leaves it as it is; while null, load results are not
     * reported to an observer.
     */
    public ILoadObserver loadObserver;
    /**
     * Built anew on each init or configure; takes GIF URLs, forced-Glide loads and
     * loadImageWithCallback.
     */
    public GlideImageLoader glideLoader;

    public final static String apiBaseUrl = "https://apiv2.example";

    @Override
    public void init(@NonNull Context context, @NonNull ImageConfig imageConfig) {
        // Every method begins this way: when the proxy result has isSupport set, the method
        // returns at once (non-void ones return proxy.result) and skips its own body.
        if (PatchProxy.proxy(new Object[]{context, imageConfig}, this, patchRedirect, false, 10592, new Class[]{Context.class, ImageConfig.class}, Void.TYPE).isSupport) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        appContext = applicationContext;
        loadObserver = imageConfig.getLoadObserver();
        option = new FrescoImageLoaderOption();
        // The cache folder is created first because the disk cache below uses it as its base path.
        if (!applicationContext.getApplicationContext().getCacheDir().exists()) {
            applicationContext.getApplicationContext().getCacheDir().mkdirs();
        }
        // Fresco is process-wide and is set up only once, so a later init with a different
        // ImageConfig keeps the first disk, memory and OkHttp settings.
        // The two image init items (same initKey) run on threads of their own at once, so the
        // check and the set-up are done under one lock (DYRnHelper.initSoLoader takes it too).
        synchronized (FrescoImageLoader.class) {
        if (!Fresco.hasBeenInitialized()) {
            // Limits are in bytes: 209715200 is 200 MiB normally, 104857600 is 100 MiB on low disk
            // space and 62914560 is 60 MiB on very low disk space.
            DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(applicationContext).setBaseDirectoryPath(applicationContext.getApplicationContext().getCacheDir()).setBaseDirectoryName(cacheDirName).setMaxCacheSize(209715200L).setMaxCacheSizeOnLowDiskSpace(104857600L).setMaxCacheSizeOnVeryLowDiskSpace(62914560L).build();
            MemoryTrimmableRegistry noOpMemoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
            noOpMemoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void trim(MemoryTrimType memoryTrimType) {
                    if (PatchProxy.proxy(new Object[]{memoryTrimType}, this, patchRedirect, false, 10585, new Class[]{MemoryTrimType.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Trim types are matched by their suggested trim ratio rather than by
                    // identity, so any type whose ratio equals one of these three also clears the
                    // memory caches.
                    double suggestedTrimRatio = memoryTrimType.getSuggestedTrimRatio();
                    if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                    }
                }
            });
            // RGB_565 decodes at 2 bytes per pixel with no alpha channel. The main and small-image
            // caches are given the same DiskCacheConfig, so they share the image_cache folder and
            // its limits.
            Fresco.initialize(applicationContext, OkHttpImagePipelineConfigFactory.newBuilder(applicationContext, imageConfig.getOkHttpClient()).setNetworkFetcher(new DYOkHttpNetworkFetcher(imageConfig.getOkHttpClient())).setBitmapsConfig(Bitmap.Config.RGB_565).setMainDiskCacheConfig(diskCacheConfig).setSmallImageDiskCacheConfig(diskCacheConfig).setMemoryTrimmableRegistry(noOpMemoryTrimmableRegistry).setBitmapMemoryCacheParamsSupplier(new BitmapMemoryCacheParamsSupplier(applicationContext, imageConfig))
                    // Encoded bytes are pooled in Java buffers and resized/rotated by the Java
                    // transcoder, so the pipeline does not need Fresco's native libraries.
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).experiment().setNativeCodeDisabled(true).build());
        }
        }
        // The Glide loader is built outside the lock and on every init call, even when Fresco was
        // already set up.
        GlideImageLoader glideImageLoader = new GlideImageLoader();
        this.glideLoader = glideImageLoader;
        glideImageLoader.init(applicationContext, imageConfig);
        // Each init call registers one more callback, and none is ever removed.
        appContext.registerComponentCallbacks(new ComponentCallbacks() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onConfigurationChanged(Configuration configuration) {
            }

            @Override
            public void onLowMemory() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10586, new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // On a system low-memory signal, only Fresco's in-memory caches are emptied; the
                // disk cache stays.
                Fresco.getImagePipeline().clearMemoryCaches();
            }
        });
    }

    @Override
    public void loadImageWithCallback(Context context, DYImageView imageView, String url, DYImageLoader.OnLoadListener onLoadListener) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url, onLoadListener}, this, patchRedirect, false, 10604, new Class[]{Context.class, DYImageView.class, String.class, DYImageLoader.OnLoadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Always goes to Glide, whatever the URL is.
        this.glideLoader.loadImageWithCallback(context, imageView, url, onLoadListener);
    }

    public static boolean isGif(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 10610, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return !TextUtils.isEmpty(url) && ((url.startsWith("http://") || url.startsWith("https://")) && url.endsWith(".gif"));
    }

    private void loadImage(Context context, DYImageView imageView, final String url, int radius, final DYImageLoader.OnLoadListener onLoadListener, boolean forceGlide) {
        Object[] args = {context, imageView, url, new Integer(radius), onLoadListener, new Byte(forceGlide ? (byte) 1 : (byte) 0)};
        if (PatchProxy.proxy(args, this, patchRedirect, false, 10601, new Class[]{Context.class, DYImageView.class, String.class, Integer.TYPE, DYImageLoader.OnLoadListener.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // GIFs and forced requests are handled by Glide
        if (isGif(url) || forceGlide) {
            this.glideLoader.loadImage(context, imageView, url, radius, onLoadListener);
            return;
        }
        // The Fresco path needs Fresco.initialize from init to have run first.
        PipelineDraweeControllerBuilder newDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        newDraweeControllerBuilder.setControllerListener(new BaseControllerListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{id, throwable}, this, patchRedirect, false, 10588, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onFailure(id, throwable);
                // The listener is optional; the observer is told about every failure, with the
                // throwable's message.
                DYImageLoader.OnLoadListener listener = onLoadListener;
                if (listener != null) {
                    listener.onError();
                }
                if (FrescoImageLoader.this.loadObserver != null) {
                    FrescoImageLoader.this.loadObserver.onFailure(imageView, url, throwable.getMessage());
                }
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                if (PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, patchRedirect, false, 10589, new Class[]{String.class, Object.class, Animatable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Casts the Object argument to ImageInfo and passes it to the typed overload
                // below, which does the notifying.
                onFinalImageSet(id, (ImageInfo) imageInfo, animatable);
            }

            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, patchRedirect, false, 10587, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onFinalImageSet(id, imageInfo, animatable);
                // On success the per-call listener is told first, then the shared observer.
                DYImageLoader.OnLoadListener listener = onLoadListener;
                if (listener != null) {
                    listener.onSuccess();
                }
                if (FrescoImageLoader.this.loadObserver != null) {
                    FrescoImageLoader.this.loadObserver.onSuccess(imageView, url);
                }
            }
        });
        Uri uri = Uri.parse(normalizeUri(url));
        // The postprocessor is added when there is a radius or when the saturation filter is on;
        // in the second case it is built with radius 0.
        if (radius != 0 || Preconditions.saturationFilterEnabled) {
            // Passing the view's current controller lets Fresco reuse it instead of building a new
            // one each time.
            newDraweeControllerBuilder.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setRequestListener(new RequestLoggingListener()).setPostprocessor(new BlurPostprocessor(this.appContext, radius)).build()).setOldController(imageView.getController());
        } else {
            newDraweeControllerBuilder.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setRequestListener(new RequestLoggingListener()).build()).setOldController(imageView.getController());
        }
        // Animated results start playing by themselves once they are set.
        newDraweeControllerBuilder.setAutoPlayAnimations(true);
        imageView.setController(newDraweeControllerBuilder.build());
    }

    @Override
    public void loadImageWithFlag(Context context, DYImageView imageView, String url, boolean forceGlide) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url, new Byte(forceGlide ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10598, new Class[]{Context.class, DYImageView.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A load with no radius and no listener; forceGlide sends it to Glide whatever the URL.
        loadImage(context, imageView, url, 0, null, forceGlide);
    }

    @Override
    public void loadImageInto(Context context, DYImageView imageView, String url) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url}, this, patchRedirect, false, 10597, new Class[]{Context.class, DYImageView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Same as loadImageWithListener with no listener: Fresco unless the URL is a GIF.
        loadImageWithListener(context, imageView, url, null);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url}, this, patchRedirect, false, 10603, new Class[]{Context.class, ImageView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only DYImageView is accepted; any other ImageView throws instead of loading.
        if (imageView instanceof DYImageView) {
            loadImageInto(context, (DYImageView) imageView, url);
            return;
        }
        throw new IllegalArgumentException("ImageView's type must be DYImageView this stage!");
    }

    @Override
    public void loadGifResource(Context context, ImageView imageView, @NonNull Integer num) {
        if (PatchProxy.proxy(new Object[]{context, imageView, num}, this, patchRedirect, false, 10602, new Class[]{Context.class, ImageView.class, Integer.class}, Void.TYPE).isSupport) {
            return;
        }
        // Plays a GIF resource only on a GifImageView; any other view type throws.
        if (imageView instanceof GifImageView) {
            ((GifImageView) imageView).setImageResource(num.intValue());
            return;
        }
        throw new IllegalArgumentException("ImageView's type must be pl.droidsonroids.gif.GifImageView this stage!");
    }

    @Override
    public void clearMemoryCache() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10594, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Clears through the Fresco pipeline only; the Glide loader's caches are left as they are.
        Fresco.getImagePipeline().clearCaches();
    }

    @Override
    public void loadImageWithOption(DYImageOption imageOption) {
        if (PatchProxy.proxy(new Object[]{imageOption}, this, patchRedirect, false, 10595, new Class[]{DYImageOption.class}, Void.TYPE).isSupport) {
            return;
        }
        this.option.applyOption(imageOption);
    }

    @Override
    public void configure(Context context, ImageConfig imageConfig) {
        if (PatchProxy.proxy(new Object[]{context, imageConfig}, this, patchRedirect, false, 10593, new Class[]{Context.class, ImageConfig.class}, Void.TYPE).isSupport) {
            return;
        }
        // Resets the context, option holder and Glide loader without touching Fresco or
        // loadObserver, so Fresco must already be set up by init.
        this.appContext = context.getApplicationContext();
        this.option = new FrescoImageLoaderOption();
        GlideImageLoader glideImageLoader = new GlideImageLoader();
        this.glideLoader = glideImageLoader;
        glideImageLoader.init(this.appContext, imageConfig);
    }

    @Override
    public void loadResourceInto(Context context, DYImageView imageView, @NonNull Integer num) {
        if (PatchProxy.proxy(new Object[]{context, imageView, num}, this, patchRedirect, false, 10596, new Class[]{Context.class, DYImageView.class, Integer.class}, Void.TYPE).isSupport) {
            return;
        }
        // getDrawable(int) on Context is available only from Lollipop on, so older versions go
        // through Resources.
        Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? context.getDrawable(num.intValue()) : context.getResources().getDrawable(num.intValue());
        // An animation drawable is set as the placeholder of a new hierarchy and started by hand;
        // the view's image drawable is cleared first so the earlier image does not stay over the
        // animation.
        if (drawable instanceof AnimationDrawable) {
            imageView.setImageDrawable(null);
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
            if (Preconditions.saturationFilterEnabled) {
                drawable.setColorFilter(BitmapTransformUtils.createColorFilter(BitmapTransformUtils.saturation));
            }
            imageView.setHierarchy(hierarchyBuilder.setPlaceholderImage(drawable).build());
            ((AnimationDrawable) drawable).start();
        } else if ((drawable instanceof GradientDrawable) || (drawable instanceof StateListDrawable)) {
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
            if (Preconditions.saturationFilterEnabled) {
                drawable.setColorFilter(BitmapTransformUtils.createColorFilter(BitmapTransformUtils.saturation));
            }
            imageView.setHierarchy(hierarchyBuilder.setPlaceholderImage(drawable).build());
        } else {
            imageView.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + num));
        }
    }

    @Override
    public long getCacheSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10607, new Class[0], Long.TYPE);
        if (proxy.isSupport) {
            return ((Long) proxy.result).longValue();
        }
        try {
            // Any exception while walking the folder is printed and the size is reported as 0.
            return getDirectorySize(new File(appContext.getApplicationContext().getCacheDir(), cacheDirName));
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public long getDirectorySize(File file) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 10608, new Class[]{File.class}, Long.TYPE);
        if (proxy.isSupport) {
            return ((Long) proxy.result).longValue();
        }
        long size = 0;
        // listFiles returns null when the path is not a directory or cannot be read, so a missing
        // cache folder counts as 0 bytes.
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return 0L;
        }
        for (int i = 0; i < listFiles.length; i++) {
            if (listFiles[i].isDirectory()) {
                // Walks subfolders recursively and adds up only the lengths of the files.
                size += getDirectorySize(listFiles[i]);
            } else {
                size += listFiles[i].length();
            }
        }
        return size;
    }

    @Override
    public void loadImageWithRadius(Context context, DYImageView imageView, String url, int radius) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url, new Integer(radius)}, this, patchRedirect, false, 10600, new Class[]{Context.class, DYImageView.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A radius other than 0 makes loadImage add a BlurPostprocessor; GIF URLs still go to
        // Glide, which gets the radius.
        loadImage(context, imageView, url, radius, null, false);
    }

    @Override
    public void loadImageWithListener(Context context, DYImageView imageView, String url, DYImageLoader.OnLoadListener onLoadListener) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url, onLoadListener}, this, patchRedirect, false, 10599, new Class[]{Context.class, DYImageView.class, String.class, DYImageLoader.OnLoadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Radius 0 and no forced Glide, so the postprocessor is added only if the saturation
        // filter is on.
        loadImage(context, imageView, url, 0, onLoadListener, false);
    }

    @Override
    public void fetchBitmap(Context context, String url, DYImageLoader.OnBitmapListener onBitmapListener) {
        if (PatchProxy.proxy(new Object[]{context, url, onBitmapListener}, this, patchRedirect, false, 10605, new Class[]{Context.class, String.class, DYImageLoader.OnBitmapListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Radius 0 means a postprocessor is added only when the saturation filter is on.
        fetchBitmapSized(context, url, 0, onBitmapListener);
    }

    @Override
    public synchronized void fetchBitmapSized(Context context, String url, int radius, final DYImageLoader.OnBitmapListener onBitmapListener) {
        Object[] args = {context, url, new Integer(radius), onBitmapListener};
        if (PatchProxy.proxy(args, this, patchRedirect, false, 10606, new Class[]{Context.class, String.class, Integer.TYPE, DYImageLoader.OnBitmapListener.class}, Void.TYPE).isSupport) {
            return;
        }
        ImageRequestBuilder newBuilderWithSource = ImageRequestBuilder.newBuilderWithSource(Uri.parse(normalizeUri(url)));
        newBuilderWithSource.setProgressiveRenderingEnabled(true);
        if (radius != 0 || Preconditions.saturationFilterEnabled) {
            newBuilderWithSource.setPostprocessor(new BlurPostprocessor(appContext, radius));
        }
        ImageRequest request = newBuilderWithSource.setRequestListener(new RequestLoggingListener()).build();
        // The context is passed to the pipeline as the caller context of the request.
        if (!(context instanceof Application)) {
            context = new WeakReference<>(context).get();
        }
        Fresco.getImagePipeline().fetchDecodedImage(request, context).subscribe(new BaseBitmapDataSubscriber() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, patchRedirect, false, 10591, new Class[]{DataSource.class}, Void.TYPE).isSupport) {
                    return;
                }
                // On failure the listener gets error and then complete, and no bitmap.
                onBitmapListener.error();
                onBitmapListener.complete();
            }

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 10590, new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
                    return;
                }
                // On success complete is called before onBitmap, so the listener must not treat
                // complete as meaning the bitmap has arrived.
                onBitmapListener.complete();
                if (bitmap != null) {
                    // The pipeline's bitmap may be used only during this callback, so the listener
                    // gets a mutable ARGB_8888 copy of it; a null result is passed on as null.
                    onBitmapListener.onBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                } else {
                    onBitmapListener.onBitmap(bitmap);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public static String normalizeUri(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 10609, new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // An empty or null URL becomes a single space rather than null, so Uri.parse always gets a
        // string.
        if (TextUtils.isEmpty(url)) {
            return " ";
        }
        if (url.startsWith("file:///android_asset/")) {
            return url.replace("file:///android_asset/", "asset:///");
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://") || url.startsWith("asset://") || url.startsWith("res://") || !(new File(url).exists() && !url.startsWith("file://"))) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("file://");
        sb.append(url);
        return sb.toString();
    }

    @Override
    public void cancelRequest(View view) {
    }
}
