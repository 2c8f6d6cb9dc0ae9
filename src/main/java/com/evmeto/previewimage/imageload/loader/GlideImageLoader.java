/*
 * Glide-backed ImageLoader that turns one LoaderOptions into a Glide request and places the result
 * into the options' ImageLoaderView. load first checks that init stored a Context, then gets a
 * RequestManager for the options' own Context. It then chains buildRequest (choosing the source
 * and converting the URL), buildRequestOptions (placeholder, error image, scale types, size, disk
 * cache, blur), buildListener and buildTransitionOptions before calling into. The listener reports
 * to the options' OnBitmapListener and caches a bitmap copy of the loaded drawable in
 * ImageLruCacheManager. The Context from init is the shared fallback for clearing, pausing and
 * resuming.
 */
package com.evmeto.previewimage.imageload.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.loader.glide.blur.BlurTransformation;
import com.evmeto.previewimage.imageload.util.DrawableUtil;
import com.evmeto.previewimage.imageload.util.ScaleTypeUtil;
import com.evmeto.previewimage.imageload.view.ImageLoaderView;
import com.evmeto.previewimage.module_image_preview.module.ImageLruCacheManager;
import com.evmeto.previewimage.module_image_preview.module.UriConvertModule;

public class GlideImageLoader implements ImageLoader {

    public static PatchRedirect patchRedirect;
    /**
     * Set only by init. load throws while it is null, and clearImage, clearMemory, clearDiskCache
     * and the null-argument pause and resume calls all pass it to Glide.
     */
    public Context context;
    public String tag = GlideImageLoader.class.getSimpleName();

    public GlideImageLoader() {
    }

    /**
     * 执行创建请求的任务
     */
    private RequestBuilder buildRequest(RequestManager manager, LoaderOptions options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager, options}, this, patchRedirect, false, 2654, new Class[]{RequestManager.class, LoaderOptions.class}, RequestBuilder.class);
        if (result.isSupport) {
            return (RequestBuilder) result.result;
        }
        // Sources are tried in a fixed order: url, then a positive resId, then uri, then bitmap. A
        // non-null url wins even when other sources are also set.
        String url = options.url;
        if (url != null) {
            if (!isLocalUri(url)) {
                // If either size is not positive (the default is -1), the converter gets 0,0. For
                // example, setSize(300, 0) sends 0,0, while setSize(300, 200) sends 300,200.
                if (options.width <= 0 || options.height <= 0) {
                    options.url = UriConvertModule.getInstance().getConvertedUrl(options.url, 0, 0, false);
                } else {
                    options.url = UriConvertModule.getInstance().getConvertedUrl(options.url, options.width, options.height, false);
                }
            }
            Log.d("Glide 缓存", "加载图片Url" + options.url);
            return manager.asDrawable().load(options.url);
        } else if (options.resId > 0) {
            // resId defaults to 0, so only a positive id selects this branch.
            return manager.asDrawable().load(Integer.valueOf(options.resId));
        } else if (options.uri != null) {
            return manager.asDrawable().load(options.uri);
        } else {
            Bitmap bitmap = options.bitmap;
            if (bitmap != null) {
                return manager.load(bitmap);
            }
            // When no source is set, a request is still built instead of returning null.
            return manager.asDrawable().load("");
        }
    }

    /**
     * 执行要加载图片的监听事件
     */
    private RequestListener buildListener(LoaderOptions options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options}, this, patchRedirect, false, 2653, new Class[]{LoaderOptions.class}, RequestListener.class);
        if (result.isSupport) {
            return (RequestListener) result.result;
        }
        // The view captured here is the one onLoadFailed updates.
        final ImageLoaderView imageView = options.view;
        return new RequestListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target target, boolean isFirstResource) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{glideException, model, target, Byte.valueOf(isFirstResource ? (byte) 1 : 0)}, this, patchRedirect, false, 2606, new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE}, Boolean.TYPE);
                if (result.isSupport) {
                    return ((Boolean) result.result).booleanValue();
                }
                // Unless the failure scale type equals 5, it is converted by ScaleTypeUtil and
                // applied to the view before the error drawable is shown.
                if (5 != imageView.getFailureScaleType()) {
                    ImageLoaderView imageLoaderView = imageView;
                    imageLoaderView.setScaleType(ScaleTypeUtil.toScaleType(imageLoaderView.getFailureScaleType()));
                }
                if (options.listener != null) {
                    options.listener.onError();
                }
                // Returning false lets Glide go on with its normal failure handling, including
                // setting the error drawable.
                return false;
            }

            public boolean handleResource(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, Byte.valueOf(isFirstResource ? (byte) 1 : 0)}, this, patchRedirect, false, 2607, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                if (result.isSupport) {
                    return ((Boolean) result.result).booleanValue();
                }
                if (options.listener != null) {
                    options.listener.onSuccess(resource);
                }
                // The drawable is converted to a Bitmap and cached under options.url, which
                // buildRequest may already have rewritten. For resId, uri or bitmap sources, the
                // key is null.
                ImageLruCacheManager.getInstance().putBitmap(options.url, DrawableUtil.drawableToBitmap(resource));
                // Returning false lets Glide still put the drawable into the target view.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, Byte.valueOf(isFirstResource ? (byte) 1 : 0)}, this, patchRedirect, false, 2608, new Class[]{Object.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                if (result.isSupport) {
                    return ((Boolean) result.result).booleanValue();
                }
                // The cast relies on every request from buildRequest producing a Drawable, since
                // it builds them with asDrawable or RequestManager.load.
                return handleResource((Drawable) resource, model, target, dataSource, isFirstResource);
            }
        };
    }

    /**
     * 通过 Context 获得 Glide 的 requestManager
     */
    private RequestManager getRequestManager(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 2655, new Class[]{Context.class}, RequestManager.class);
        if (result.isSupport) {
            return (RequestManager) result.result;
        }
        // Returns null for a null Context, a finishing Activity, or any exception from Glide.with.
        // load then skips the request without logging.
        if (context == null) {
            return null;
        }
        try {
            if (!(context instanceof Activity)) {
                return Glide.with(context);
            }
            // Glide.with rejects a destroyed Activity, so an Activity already finishing is skipped
            // before reaching that call.
            if (((Activity) context).isFinishing()) {
                return null;
            }
            return Glide.with(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 构建 RequestOptions
     */
    private RequestOptions buildRequestOptions(LoaderOptions options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options}, this, patchRedirect, false, 2656, new Class[]{LoaderOptions.class}, RequestOptions.class);
        if (result.isSupport) {
            return (RequestOptions) result.result;
        }
        ImageLoaderView imageView = options.view;
        RequestOptions requestOptions = new RequestOptions();
        // -1 means no placeholder. The placeholder scale type is set on the view first, then the
        // actual-image scale type below overwrites it when that value is not 5. Both are applied
        // before the load starts.
        if (imageView.getPlaceholderImage() != -1) {
            requestOptions.placeholder(imageView.getPlaceholderImage());
            if (5 != imageView.getPlaceholderScaleType()) {
                imageView.setScaleType(ScaleTypeUtil.toScaleType(imageView.getPlaceholderScaleType()));
            }
        }
        if (5 != imageView.getActualImageScaleType()) {
            imageView.setScaleType(ScaleTypeUtil.toScaleType(imageView.getActualImageScaleType()));
        }
        // -1 means no error drawable; the failure scale type is applied separately in the
        // listener.
        if (imageView.getFailureImage() != -1) {
            requestOptions.error(imageView.getFailureImage());
        }
        if (isLocalUri(options.url)) {
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        // Resizing happens only when both sizes are positive; the -1 default leaves Glide's
        // target-based sizing.
        if (options.width > 0 && options.height > 0) {
            requestOptions.override(options.width, options.height);
        }
        // blurRadius defaults to 0, so blur is added only when a radius is set; blurSampling
        // defaults to 1.
        if (options.blurRadius > 0) {
            requestOptions.transform(new BlurTransformation(options.blurRadius, options.blurSampling));
        }
        return requestOptions;
    }

    /**
     * 构建透明度变化
     */
    private DrawableTransitionOptions buildTransitionOptions(LoaderOptions options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options}, this, patchRedirect, false, 2657, new Class[]{LoaderOptions.class}, DrawableTransitionOptions.class);
        if (result.isSupport) {
            return (DrawableTransitionOptions) result.result;
        }
        ImageLoaderView imageView = options.view;
        DrawableTransitionOptions drawableTransitionOptions = new DrawableTransitionOptions();
        // Cross-fade is set only for a positive fade duration; otherwise no fade is configured.
        if (imageView.getFadeDuration() > 0) {
            drawableTransitionOptions.crossFade(imageView.getFadeDuration());
        }
        return drawableTransitionOptions;
    }

    private boolean isLocalUri(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 2663, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!TextUtils.isEmpty(url)) {
            return url.startsWith("file://") || url.startsWith("asset://");
        }
        return false;
    }

    @Override
    public void clearImage(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 2658, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Uses the Context from init, not the view's own, to get the RequestManager.
        if (view != null) {
            Glide.with(context).clear(view);
        }
    }


    /**
     * 继续请求
     */
    @Override
    public void resumeRequests(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 2662, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Falls back to the Context from init when none is passed.
        if (context != null) {
            Glide.with(context).resumeRequests();
        } else {
            Glide.with(this.context).resumeRequests();
        }
    }

    /**
     * 加载图片
     */
    @Override
    public void load(LoaderOptions options) {
        if (PatchProxy.proxy(new Object[]{options}, this, patchRedirect, false, 2652, new Class[]{LoaderOptions.class}, Void.TYPE).isSupport) {
            return;
        }
        // init must have run even though the request itself uses options.context.
        if (this.context == null) {
            throw new RuntimeException("没有初始化");
        }
        RequestManager requestManager = getRequestManager(options.context);
        if (requestManager != null) {
            RequestBuilder requestBuilder = buildRequest(requestManager, options);
            if (requestBuilder != null) {
                // buildRequest is evaluated before buildRequestOptions and the listener, so both
                // see options.url after conversion.
                requestBuilder.apply(buildRequestOptions(options)).listener(buildListener(options)).transition(buildTransitionOptions(options)).into(options.view);
            } else {
                // This log is reached only if buildRequest returns null.
                Log.d(this.tag, "没有设置加载地址");
            }
        }
    }

    /**
     * 停止所有 Glide 请求
     */
    @Override
    public void pauseRequests(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 2661, new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        if (context != null) {
            Glide.with(context).pauseRequests();
        } else {
            Glide.with(this.context).pauseRequests();
        }
    }

    /**
     * 清除内存
     */
    @Override
    public void clearMemory() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2659, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Glide requires memory clearing on the main thread.
        Glide.get(this.context).clearMemory();
    }

    /**
     * 清除硬盘缓存
     */
    @Override
    public void clearDiskCache() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2660, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Glide requires disk clearing off the main thread, so each call starts a new thread, and
        // callers get no signal when it finishes.
        new Thread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2381, new Class[0], Void.TYPE).isSupport) {
                    Glide.get(GlideImageLoader.this.context).clearDiskCache();
                }
            }
        }).start();
    }

    /**
     * 初始化
     */
    @Override
    public void init(Context context) {
        // Stores the readiness Context that load checks and that the clearing, pause and resume
        // methods fall back to.
        this.context = context;
    }
}
