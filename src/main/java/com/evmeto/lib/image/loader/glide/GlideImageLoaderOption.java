/*
 * Builds and starts one Glide request for a DYImageView from a DYImageOption, reusing the owning
 * GlideImageLoader for the request manager, view placeholder and error images, the Referer-bearing
 * URL model, and cross-fade. The loader reference is fixed at construction; GlideImageLoader.init
 * creates this object and loadWithOption calls applyOption. Options start empty here, so there is
 * no forced blur, local-URL cache strategy or hardware-bitmap restriction; only the option's own
 * resize and blur settings are added.
 */
package com.evmeto.lib.image.loader.glide;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageOption;
import com.evmeto.lib.image.loader.glide.blur.BlurTransformation;
import com.evmeto.lib.image.view.DYImageView;

public class GlideImageLoaderOption {
    /**
     * Handed to each PatchProxy.proxy call in this class, in the same pattern as the loader.
     */
    public static PatchRedirect patchRedirect;
    @NonNull
    public GlideImageLoader loader;

    public GlideImageLoaderOption(@NonNull GlideImageLoader loader) {
        this.loader = loader;
    }

    /**
     * These private wrappers each forward to the loader's public method of the same name after the
     * PatchProxy check.
     */
    private RequestOptions applyViewOptions(RequestOptions options, DYImageView view) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{options, view}, this, patchRedirect, false, 10665, new Class[]{RequestOptions.class, DYImageView.class}, RequestOptions.class);
        if (localPatchProxyResult.isSupport)
            return (RequestOptions) localPatchProxyResult.result;
        return loader.applyViewOptions(options, view);
    }

    private RequestBuilder createRequest(RequestBuilder builder, String url) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{builder, url}, this, patchRedirect, false, 10667, new Class[]{RequestBuilder.class, String.class}, RequestBuilder.class);
        if (localPatchProxyResult.isSupport)
            return (RequestBuilder) localPatchProxyResult.result;
        return loader.createRequest(builder, url);
    }

    private RequestManager getRequestManager(Context context) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 10666, new Class[]{Context.class}, RequestManager.class);
        if (localPatchProxyResult.isSupport)
            return (RequestManager) localPatchProxyResult.result;
        return loader.getRequestManager(context);
    }

    private RequestBuilder applyFade(RequestBuilder builder, DYImageView imageView) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{builder, imageView}, this, patchRedirect, false, 10668, new Class[]{RequestBuilder.class, DYImageView.class}, RequestBuilder.class);
        if (localPatchProxyResult.isSupport)
            return (RequestBuilder) localPatchProxyResult.result;
        return loader.applyFade(builder, imageView);
    }

    /**
     * The request manager comes from the view's own context, so a view in a finishing Activity
     * gets no load. Resize sets an exact target size through override; blur uses the option's
     * radius and sampling and turns off disk caching. A non-empty URL goes through createRequest,
     * so remote URLs carry the Referer header.
     */
    public void applyOption(DYImageOption option) {
        if (PatchProxy.proxy(new Object[]{option}, this, patchRedirect, false, 10664, new Class[]{DYImageOption.class}, Void.TYPE).isSupport) {
            return;
        }
        DYImageView imageView = option.getView();
        if (imageView == null)
            return;
        RequestManager manager = getRequestManager(imageView.getContext());
        if (manager != null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = applyViewOptions(requestOptions, imageView);

            DYImageOption.ReSizeParams reSizeParams = option.getResizeParams();
            if (reSizeParams != null) {
                requestOptions = requestOptions.override(reSizeParams.width, reSizeParams.height);
            }
            DYImageOption.BlurParams blurParams = option.getBlurParams();
            if (blurParams != null) {
                // transform adds to the existing options, keeping the placeholder, error image and
                // size set above.
                requestOptions = requestOptions.transform(new BlurTransformation(blurParams.radius, blurParams.sampling)).diskCacheStrategy(DiskCacheStrategy.NONE);
            }

            RequestBuilder requestBuilder = manager.asDrawable();

            String url = option.getUrl();
            if (TextUtils.isEmpty(url)) {
                if (option.getPlaceholderRes() != null) {
                    // 非空占位图无url优先显示占位图
                    requestBuilder = requestBuilder.load(option.getPlaceholderRes());
                }
            } else {
                requestBuilder = createRequest(requestBuilder, url);
            }

            requestBuilder = applyFade(requestBuilder, imageView);
            // The listener gets no OnLoadListener and the raw option URL, which may be null or
            // empty when a placeholder resource was loaded instead.
            requestBuilder.apply(requestOptions).listener(new GlideImageLoadListener(imageView, null, loader.loadObserver, url)).into(imageView);

        }
    }
}
