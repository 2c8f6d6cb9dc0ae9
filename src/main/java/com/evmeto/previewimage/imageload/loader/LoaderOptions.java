/*
 * Chainable builder that gathers one image request (source, size, blur, listener and target view)
 * and hands itself to ImageLoaderHelper when into is called. Setters return this so calls can be
 * chained, and into ends the chain and starts the load, so ImageLoaderHelper.init2 must have run
 * first. The fields are public and are read directly by GlideImageLoader, which may overwrite url
 * with a converted address.
 */
package com.evmeto.previewimage.imageload.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.previewimage.imageload.ImageLoaderHelper;
import com.evmeto.previewimage.imageload.view.ImageLoaderView;

public class LoaderOptions {

    /**
     * These static defaults are copied into each new instance's fields, so changing them affects
     * only instances created afterwards.
     */
    public static int defaultBlurRadius = 0;
    public static int defaultBlurSampling = 1;
    /**
     * -1 means no resize and tells URL conversion to use 0,0.
     */
    public static int defaultSize = -1;
    public static PatchRedirect patchRedirect;

    public Bitmap bitmap;
    public int blurRadius = defaultBlurRadius;
    public int blurSampling = defaultBlurSampling;
    public Context context;
    public int height = defaultSize;
    public OnBitmapListener listener;
    public int resId;
    public int width = defaultSize;
    public String url;
    public Uri uri;
    public ImageLoaderView view;

    public LoaderOptions(Context context) {
        this.context = context;
    }

    public LoaderOptions setUrl(String url) {
        this.url = url;
        return this;
    }

    public LoaderOptions setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public LoaderOptions setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public LoaderOptions setResId(@DrawableRes int resId) {
        this.resId = resId;
        return this;
    }

    /**
     * Both values must be positive to take effect. A zero or negative in either one leaves Glide's
     * own sizing and sends 0,0 to URL conversion.
     */
    public LoaderOptions setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Any positive radius adds a blur transformation; 0 or less disables it.
     */
    public LoaderOptions setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }

    public LoaderOptions setBlurSampling(int blurSampling) {
        this.blurSampling = blurSampling;
        return this;
    }

    public void into(ImageLoaderView imageLoaderView) {
        if (PatchProxy.proxy(new Object[]{imageLoaderView}, this, patchRedirect, false, 2647, new Class[]{ImageLoaderView.class}, Void.TYPE).isSupport) {
            return;
        }
        // The view must be stored before loading, because GlideImageLoader reads the placeholder,
        // failure image, scale types and fade duration from it and loads into it.
        this.view = imageLoaderView;
        ImageLoaderHelper.load(this);
    }

    public LoaderOptions setListener(OnBitmapListener onBitmapListener) {
        this.listener = onBitmapListener;
        return this;
    }

    /**
     * Callbacks from GlideImageLoader's listener: onError after a failure, and onSuccess with the
     * loaded drawable just before it is cached.
     */
    public interface OnBitmapListener {

        PatchRedirect patchRedirect = null;

        void onError();

        void onSuccess(Drawable drawable);
    }
}
