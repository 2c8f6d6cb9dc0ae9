/*
 * Glide-backed implementation of DYImageLoader.Loader that turns URLs, resource ids and
 * DYImageOption objects into Glide requests for DYImageView targets or plain bitmaps. View loads
 * mostly run through loadImage: pick a request manager from the context, make the URL non-empty,
 * build blur, disk-cache and bitmap-config options, add the view's placeholder and error images,
 * wrap remote URLs with a Referer header, add an optional cross-fade, then load into the view.
 * init must run first, as it sets the application context, load observer and option helper that
 * later calls read. Most methods first return PatchProxy's result when it reports isSupport.
 */
package com.evmeto.lib.image.loader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.DYImageOption;
import com.evmeto.lib.image.ImageConfig;
import com.evmeto.lib.image.loader.glide.blur.BlurTransformation;
import com.evmeto.lib.image.monitor.ILoadObserver;
import com.evmeto.lib.image.utils.FileUtils;
import com.evmeto.lib.image.utils.Preconditions;
import com.evmeto.lib.image.view.DYImageView;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class GlideImageLoader implements DYImageLoader.Loader {
    /**
     * Passed to each PatchProxy.proxy call in this class; when a call reports isSupport, the
     * method returns the proxy's result and skips its own body.
     */
    public static PatchRedirect patchRedirect190;
    /**
     * A radius of 0 means no blur in buildOptions, unless Preconditions.forceBlur is set.
     */
    public static final int defaultRadius = 0;
    /**
     * Application context set by init; used for non-Activity request managers, cache clearing and
     * the cache-size path, and null until init runs.
     */
    public Context context;
    /**
     * Created in init with a back reference to this loader; loadWithOption forwards to it.
     */
    public GlideImageLoaderOption loaderOption;
    /**
     * Sent as the Referer header on each non-local URL that createRequest wraps.
     */
    public static final String REFERER = "https://api.example";


    private RequestOptions buildOptions(int radius, String imageUrl) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{new Integer(radius), imageUrl}, this, patchRedirect190, false, 10661, new Class[]{Integer.TYPE, String.class}, RequestOptions.class);
        if (localPatchProxyResult.isSupport)
            return (RequestOptions) localPatchProxyResult.result;
        RequestOptions options = new RequestOptions();
        // Any nonzero radius, or the global forceBlur flag, replaces the options with a blur
        // transform and turns disk caching off; with forceBlur and radius 0 the BlurTransformation
        // receives 0.
        if (radius != defaultRadius || Preconditions.forceBlur)
            options = RequestOptions.bitmapTransform(new BlurTransformation(radius)).diskCacheStrategy(DiskCacheStrategy.NONE);
        if (isLocalUrl(imageUrl))
            options = options.diskCacheStrategy(DiskCacheStrategy.DATA);
        // From Android O Glide may decode into hardware bitmaps, whose pixels cannot be read or
        // drawn into a software Canvas; disallowing them keeps results usable by code that reads
        // pixels, such as bitmap listeners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options = options.disallowHardwareConfig();
        }
        return options;

    }

    private boolean isLocalUrl(String imageUrl) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{imageUrl}, this, patchRedirect190, false, 10658, new Class[]{String.class}, Boolean.TYPE);
        if (localPatchProxyResult.isSupport)
            return ((Boolean) localPatchProxyResult.result).booleanValue();
        return imageUrl.startsWith("file://") || imageUrl.startsWith("asset://");
    }

    /**
     * Maps null or empty input to a single space so isLocalUrl can call startsWith and GlideUrl
     * receives a non-empty string; the space has no local prefix, so it takes the remote branch of
     * createRequest. Other values are returned unchanged.
     */
    private String nonEmptyUrl(String url) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{url}, this, patchRedirect190, false, 10660, new Class[]{String.class}, String.class);
        if (localPatchProxyResult.isSupport)
            return (String) localPatchProxyResult.result;
        if (TextUtils.isEmpty(url)) {
            url = " ";
        }
        return url;
    }

    /**
     * Cancels any request Glide holds for the view and releases its resources; a null view is
     * ignored.
     */
    @Override
    public void clear(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect190, false, 10642, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        if (view != null) {
            Glide.with(view).clear(view);
        }
    }

    @Override
    public void init(Context context, @NonNull ImageConfig config) {
        if (PatchProxy.proxy(new Object[]{context, config}, this, patchRedirect190, false, 10641, new Class[]{Context.class, ImageConfig.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the application context is kept, so the loader does not hold on to an Activity
        // passed in here.
        this.context = context.getApplicationContext();
        this.loadObserver = config.getLoadObserver();
        this.loaderOption = new GlideImageLoaderOption(this);
        // Makes sure the app cache directory exists; the result of mkdirs is not checked.
        if (!context.getApplicationContext().getCacheDir().exists()) {
            context.getApplicationContext().getCacheDir().mkdirs();
        }
    }

    @Override
    public void applyConfig(Context context, @NonNull ImageConfig config) {
    }

    @Override
    public void loadImageView(Context context, ImageView view, String url) {
        if (PatchProxy.proxy(new Object[]{context, view, url}, this, patchRedirect190, false, 10651, new Class[]{Context.class, ImageView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only DYImageView is accepted because later steps read its placeholder, failure image and
        // fade duration.
        if (!(view instanceof DYImageView)) {
            throw new IllegalArgumentException("ImageView's type must be DYImageView this stage!");
        }

        loadImageInto(context, (DYImageView) view, url);
    }

    @Override
    public void loadImageWithRadius(Context context, DYImageView imageView, String url, int radius) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url, new Integer(radius)}, this, patchRedirect190, false, 10649, new Class[]{Context.class, DYImageView.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // No OnLoadListener is attached; GlideImageLoadListener still gets the load observer.
        loadImage(context, imageView, url, radius, null);
    }

    @Override
    public void loadImageWithFlag(Context context, DYImageView imageView, String url, boolean isForce) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url, new Byte(isForce ? (byte) 1 : (byte) 0)}, this, patchRedirect190, false, 10647, new Class[]{Context.class, DYImageView.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Always loads with radius 0, so blur happens only when Preconditions.forceBlur is set.
        loadImageWithRadius(context, imageView, url, defaultRadius);
    }

    @Override
    public void loadGifResource(Context context, ImageView view, @Nullable Integer resId) {
        if (PatchProxy.proxy(new Object[]{context, view, resId}, this, patchRedirect190, false, 10650, new Class[]{Context.class, ImageView.class, Integer.class}, Void.TYPE).isSupport) {
            return;
        }
        // The GIF resource is set directly on GifImageView, bypassing Glide, so no placeholder,
        // fade, observer or listener applies.
        if (!(view instanceof GifImageView)) {
            throw new IllegalArgumentException("ImageView's type must be pl.droidsonroids.gif.GifImageView this stage!");
        }
        ((GifImageView) view).setImageResource(resId);
    }

    @Override
    public long getCacheSize() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect190, false, 10656, new Class[0], Long.TYPE);
        if (localPatchProxyResult.isSupport)
            return ((Long) localPatchProxyResult.result).longValue();
        // Measures the image_cache folder under the app cache directory; context must already be
        // set by init.
        File file = new File(context.getCacheDir() + "/image_cache");
        return FileUtils.getDirectorySize(file);
    }

    @Override
    public void fetchBitmap(Context context, String url, final DYImageLoader.OnBitmapListener listener) {
        if (PatchProxy.proxy(new Object[]{context, url, listener}, this, patchRedirect190, false, 10654, new Class[]{Context.class, String.class, DYImageLoader.OnBitmapListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Radius 0: the bitmap is blurred only if forceBlur is set.
        fetchBitmapSized(context, url, 0, listener);
    }

    @Override
    public void loadImageWithListener(Context context, DYImageView imageView, String url, DYImageLoader.OnLoadListener listener) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url, listener}, this, patchRedirect190, false, 10648, new Class[]{Context.class, DYImageView.class, String.class, DYImageLoader.OnLoadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        loadImage(context, imageView, url, 0, listener);
    }

    @Override
    public void fetchBitmapSized(Context context, String url, int radius, final DYImageLoader.OnBitmapListener listener) {
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(radius), listener}, this, patchRedirect190, false, 10655, new Class[]{Context.class, String.class, Integer.TYPE, DYImageLoader.OnBitmapListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // The URL is passed through nonEmptyUrl before buildOptions, so a null URL still reaches
        // the listener. A finishing Activity makes this return without ever calling the listener.
        RequestManager manager = getRequestManager(context);
        if (null == manager) {
            return;
        }
        url = nonEmptyUrl(url);
        RequestOptions requestOptions = buildOptions(radius, url);
        // asBitmap makes Glide deliver a Bitmap, which the raw-typed target below casts to.
        RequestBuilder requestBuilder = manager.asBitmap();
        RequestBuilder requestBuilderCreated = createRequest(requestBuilder, url);

        // The no-argument SimpleTarget asks Glide for the image at its original size, and the
        // target is tied to no view, so the result reaches only the listener.
        requestBuilderCreated.apply(requestOptions).into(new SimpleTarget() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                if (PatchProxy.proxy(new Object[]{resource, transition}, this, patchRedirect, false, 10640, new Class[]{Object.class, Transition.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Forwards the raw Object to the typed handler; the cast holds because the request
                // was built with asBitmap.
                onBitmapReady((Bitmap) resource, transition);
            }

            public void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (PatchProxy.proxy(new Object[]{resource, transition}, this, patchRedirect, false, 10638, new Class[]{Bitmap.class, Transition.class}, Void.TYPE).isSupport) {
                    return;
                }
                // complete follows onBitmap here and error in onLoadFailed, so listeners can treat
                // complete as the last call of either outcome.
                listener.onBitmap(resource);
                listener.complete();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                if (PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10639, new Class[]{Drawable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // SimpleTarget's own failure handling runs before the listener is told.
                super.onLoadFailed(drawable);
                listener.error();
                listener.complete();
            }
        });
    }

    @Override
    public void loadImageInto(Context context, DYImageView imageView, String url) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url}, this, patchRedirect190, false, 10646, new Class[]{Context.class, DYImageView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        loadImageWithRadius(context, imageView, url, 0);
    }

    @Override
    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect190, false, 10643, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Memory cache is cleared on the main thread, disk cache off it.
        if (Preconditions.isMainThread()) {
            Glide.get(context).clearMemory();
            // Glide requires clearDiskCache off the main thread, so a new thread does it and this
            // method returns before the disk is cleared.
            new Thread(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10636, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            // Already off the main thread, so the disk cache is cleared synchronously here; Glide
            // requires clearMemory on the main thread, hence the post to its looper.
            Glide.get(context).clearDiskCache();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10637, new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    Glide.get(context).clearMemory();
                }
            });
        }
    }

    @Override
    public void loadWithOption(DYImageOption option) {
        if (PatchProxy.proxy(new Object[]{option}, this, patchRedirect190, false, 10644, new Class[]{DYImageOption.class}, Void.TYPE).isSupport) {
            return;
        }
        // Requires init, which creates loaderOption.
        loaderOption.applyOption(option);
    }

    /**
     * Cross-fade length in milliseconds used by applyFade whenever the view enables fading.
     */
    private static final int defaultFadeDuration = 300;
    /**
     * Set from the ImageConfig in init and handed to each GlideImageLoadListener so view loads
     * report to it.
     */
    public ILoadObserver loadObserver;


    @Override
    public void loadWebpImage(Context context, DYImageView imageView, String url, final DYImageLoader.OnLoadListener listener) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url, listener}, this, patchRedirect190, false, 10652, new Class[]{Context.class, DYImageView.class, String.class, DYImageLoader.OnLoadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null manager, as for a finishing Activity, skips the load and the listener is never
        // called.
        RequestManager manager = getRequestManager(context);
        if (manager != null) {
            url = nonEmptyUrl(url);
            RequestOptions options = buildOptions(0, url);
            options = applyViewOptions(options, imageView);

            RequestBuilder builder = manager.asDrawable();
            builder = createRequest(builder, url);

            // optionalTransform applies the CenterInside-wrapping WebpDrawableTransformation only
            // when the decoded resource is a WebpDrawable, so each frame of an animated WebP is
            // scaled; other formats are not affected by this step.
            options = options.optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterInside()));

            builder = applyFade(builder, imageView);
            builder.apply(options).listener(new GlideImageLoadListener(imageView, listener, this.loadObserver, url)).into(imageView);
        }
    }

    @Override
    public void loadImageResource(Context context, DYImageView imageView, @Nullable Integer resId) {
        if (PatchProxy.proxy(new Object[]{context, imageView, resId}, this, patchRedirect190, false, 10645, new Class[]{Context.class, DYImageView.class, Integer.class}, Void.TYPE).isSupport) {
            return;
        }
        // Resource loads skip buildOptions, so there is no blur, no disk-cache change and no
        // hardware-bitmap restriction; only the view's placeholder, error image and fade apply.
        RequestManager manager = getRequestManager(context);
        if (manager != null) {
            RequestOptions options = new RequestOptions();
            options = applyViewOptions(options, imageView);

            RequestBuilder builder = manager.asDrawable();
            // The id is loaded directly, without createRequest, so no GlideUrl or Referer header
            // is involved.
            builder = builder.load(resId);

            builder = applyFade(builder, imageView);
            // A fixed label is passed where other loads pass the URL, and no OnLoadListener is
            // attached.
            builder.apply(options).listener(new GlideImageLoadListener(imageView, null, this.loadObserver, "local resouce")).into(imageView);
        }
    }

    @Override
    public void loadImageWithCallback(Context context, DYImageView imageView, String url, DYImageLoader.OnLoadListener listener) {
        loadImage(context, imageView, url, 0, listener);
    }

    /**
     * Returns null for a finishing Activity, since Glide.with on an Activity that is going away
     * can throw, and callers treat null as skip this load. An Activity ties the request to its
     * lifecycle; any other context, such as a Service or a view's wrapped context, falls back to
     * the application context from init. Any exception is printed and also yields null.
     */
    public RequestManager getRequestManager(Context context) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect190, false, 10659, new Class[]{Context.class}, RequestManager.class);
        if (localPatchProxyResult.isSupport)
            return (RequestManager) localPatchProxyResult.result;
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    return Glide.with(context);
                }
                return null;
            }
            return Glide.with(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The view's fade duration only switches fading on when positive; the cross-fade itself always
     * lasts defaultFadeDuration. With cross-fade enabled the placeholder fades out while the new
     * image fades in. Example: fade duration 0 returns the builder unchanged; 150 gives a 300 ms
     * cross-fade.
     */
    public RequestBuilder applyFade(RequestBuilder builder, DYImageView imageView) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{builder, imageView}, this, patchRedirect190, false, 10663, new Class[]{RequestBuilder.class, DYImageView.class}, RequestBuilder.class);
        if (localPatchProxyResult.isSupport)
            return (RequestBuilder) localPatchProxyResult.result;
        final int fadeDuration = imageView.getFadeDuration();
        if (fadeDuration > 0) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(defaultFadeDuration).setCrossFadeEnabled(true).build()));
        }
        return builder;
    }

    public RequestBuilder createRequest(RequestBuilder builder, String url) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{builder, url}, this, patchRedirect190, false, 10657, new Class[]{RequestBuilder.class, String.class}, RequestBuilder.class);
        if (localPatchProxyResult.isSupport)
            return (RequestBuilder) localPatchProxyResult.result;
        if (isLocalUrl(url)) {
            builder = builder.load(url);
        } else {
            LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
            LazyHeaders header = headerBuilder.addHeader("Referer", REFERER).build();
            GlideUrl glideUrl = new GlideUrl(url, header);
            builder = builder.load(glideUrl);
        }
        return builder;
    }

    /**
     * Central view-loading path behind loadImageInto, loadImageWithRadius, loadImageWithListener
     * and loadImageWithCallback. The URL is made non-empty before buildOptions and createRequest
     * read it. Example: radius 10 with an http URL gives a blurred image with no disk cache, the
     * Referer header, the view's placeholder and error images, and a cross-fade if the view asks
     * for one.
     */
    public void loadImage(Context context, DYImageView imageView, String url, int radius, final DYImageLoader.OnLoadListener listener) {
        if (PatchProxy.proxy(new Object[]{context, imageView, url, new Integer(radius), listener}, this, patchRedirect190, false, 10653, new Class[]{Context.class, DYImageView.class, String.class, Integer.TYPE, DYImageLoader.OnLoadListener.class}, Void.TYPE).isSupport) {
            return;
        }
        RequestManager manager = getRequestManager(context);
        if (manager != null) {
            url = nonEmptyUrl(url);
            RequestOptions options = buildOptions(radius, url);
            options = applyViewOptions(options, imageView);
            RequestBuilder builder = manager.asDrawable();
            builder = createRequest(builder, url);
            builder = applyFade(builder, imageView);

            builder.apply(options).listener(new GlideImageLoadListener(imageView, listener, this.loadObserver, url)).into(imageView);
        }
    }

    /**
     * Ids of 0 or below are treated as unset and leave the options unchanged; the error image is
     * what Glide shows when the load fails. GlideImageLoaderOption reuses this method.
     */
    public RequestOptions applyViewOptions(RequestOptions options, DYImageView view) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{options, view}, this, patchRedirect190, false, 10662, new Class[]{RequestOptions.class, DYImageView.class}, RequestOptions.class);
        if (localPatchProxyResult.isSupport)
            return (RequestOptions) localPatchProxyResult.result;
        int placeholderResid = view.getPlaceholderImage();
        if (placeholderResid > 0) {
            options = options.placeholder(placeholderResid);
        }
        int errorResid = view.getFailureImage();
        if (errorResid > 0) {
            options = options.error(errorResid);
        }
        return options;
    }
}
