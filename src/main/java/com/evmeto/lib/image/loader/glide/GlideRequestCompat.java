package com.evmeto.lib.image.loader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.File;
import java.net.URL;

/**
 * Base of GlideRequest. GlideRequest was generated against a Glide build whose RequestBuilder
 * kept its options in a field (g, read through w()) and named its methods with short names; this
 * class gives those names on top of Glide's RequestBuilder, where the builder itself holds the
 * options. Options GlideRequest collects in g are applied to the builder before the request
 * starts (into, submit, preload) and before apply(RequestOptions).
 */
public class GlideRequestCompat<TranscodeType> extends RequestBuilder<TranscodeType> {
    public static PatchRedirect patchRedirect;

    /**
     * RequestOptions of a download-only request (no memory cache, data cached on disk, low
     * priority).
     */
    public static final RequestOptions r = DOWNLOAD_ONLY_OPTIONS;

    /**
     * Options set through GlideRequest's setters, not yet applied to this builder.
     */
    public BaseRequestOptions<?> g;

    protected GlideRequestCompat(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    protected GlideRequestCompat(Glide glide, RequestManager requestManager, Class<TranscodeType> clazz, Context context) {
        super(glide, requestManager, clazz, context);
    }

    /** The pending options (null when none are pending). */
    public BaseRequestOptions<?> w() {
        return g;
    }

    /**
     * Applies the pending options to this builder; returns the builder that now holds them (a
     * copy when auto-clone is on).
     */
    public RequestBuilder<TranscodeType> applyPendingOptions() {
        if (g == null) {
            return this;
        }
        BaseRequestOptions<?> pending = g;
        g = null;
        return super.apply(pending);
    }

    @NonNull
    @Override
    public <Y extends Target<TranscodeType>> Y into(@NonNull Y target) {
        RequestBuilder<TranscodeType> builder = applyPendingOptions();
        return builder != this ? builder.into(target) : super.into(target);
    }

    @NonNull
    @Override
    public ViewTarget<ImageView, TranscodeType> into(@NonNull ImageView view) {
        RequestBuilder<TranscodeType> builder = applyPendingOptions();
        return builder != this ? builder.into(view) : super.into(view);
    }

    @NonNull
    @Override
    public FutureTarget<TranscodeType> submit(int width, int height) {
        RequestBuilder<TranscodeType> builder = applyPendingOptions();
        return builder != this ? builder.submit(width, height) : super.submit(width, height);
    }

    @NonNull
    @Override
    public Target<TranscodeType> preload(int width, int height) {
        RequestBuilder<TranscodeType> builder = applyPendingOptions();
        return builder != this ? builder.preload(width, height) : super.preload(width, height);
    }

    /** listener(listener) */
    public RequestBuilder<TranscodeType> E(@Nullable RequestListener<TranscodeType> requestListener) {
        return super.listener(requestListener);
    }

    /** load(bitmap) */
    public RequestBuilder<TranscodeType> F_2(@Nullable Bitmap bitmap) {
        return super.load(bitmap);
    }

    /** load(drawable) */
    public RequestBuilder<TranscodeType> G_2(@Nullable Drawable drawable) {
        return super.load(drawable);
    }

    /** load(uri) */
    public RequestBuilder<TranscodeType> H_2(@Nullable Uri uri) {
        return super.load(uri);
    }

    /** load(file) */
    public RequestBuilder<TranscodeType> I_2(@Nullable File file) {
        return super.load(file);
    }

    /** load(resourceId) */
    public RequestBuilder<TranscodeType> J_2(@Nullable Integer resourceId) {
        return super.load(resourceId);
    }

    /** load(model) */
    public RequestBuilder<TranscodeType> K_2(@Nullable Object model) {
        return super.load(model);
    }

    /** load(string) */
    public RequestBuilder<TranscodeType> L_2(@Nullable String string) {
        return super.load(string);
    }

    /** load(url) */
    public RequestBuilder<TranscodeType> M_2(@Nullable URL url) {
        return super.load(url);
    }

    /** load(bytes) */
    public RequestBuilder<TranscodeType> N_2(@Nullable byte[] model) {
        return super.load(model);
    }

    /** apply(options), after the pending options */
    public RequestBuilder<TranscodeType> j(@NonNull RequestOptions requestOptions) {
        RequestBuilder<TranscodeType> builder = applyPendingOptions();
        return builder.apply(requestOptions);
    }

    /** thumbnail(sizeMultiplier) */
    public RequestBuilder<TranscodeType> n0(float sizeMultiplier) {
        return super.thumbnail(sizeMultiplier);
    }

    /** thumbnail(request) */
    public RequestBuilder<TranscodeType> o0(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return super.thumbnail(thumbnailRequest);
    }

    /** thumbnail(requests...) */
    public RequestBuilder<TranscodeType> p0(@Nullable RequestBuilder<TranscodeType>[] thumbnails) {
        return super.thumbnail(thumbnails);
    }

    /** transition(options) */
    public RequestBuilder<TranscodeType> q0(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return super.transition(transitionOptions);
    }

    /** error(request) */
    public RequestBuilder<TranscodeType> u(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        return super.error(errorBuilder);
    }

    /** clone(), the pending options copied too */
    public RequestBuilder<TranscodeType> o_3() {
        RequestBuilder<TranscodeType> copy = super.clone();
        if (copy instanceof GlideRequestCompat && g != null) {
            ((GlideRequestCompat<TranscodeType>) copy).g = g.clone();
        }
        return copy;
    }

    /** getDownloadOnlyRequest() */
    public RequestBuilder<File> v() {
        return super.getDownloadOnlyRequest();
    }

    /** load(url), typed as Object */
    public Object d(@Nullable URL url) {
        return load(url);
    }

    /** load(uri), typed as Object */
    public Object f(@Nullable Uri uri) {
        return load(uri);
    }

    /** load(bytes), typed as Object */
    public Object g(@Nullable byte[] bytes) {
        return load(bytes);
    }

    /** load(file), typed as Object */
    public Object h(@Nullable File file) {
        return load(file);
    }

    /** load(drawable), typed as Object */
    public Object i(@Nullable Drawable drawable) {
        return load(drawable);
    }

    /** load(bitmap), typed as Object */
    public Object n(@Nullable Bitmap bitmap) {
        return load(bitmap);
    }

    /** load(model), typed as Object */
    public Object q(@Nullable Object model) {
        return load(model);
    }

    /** load(resourceId), typed as Object */
    public Object r(@Nullable Integer resourceId) {
        return load(resourceId);
    }

    /** load(string), typed as Object */
    public Object t(@Nullable String string) {
        return load(string);
    }
}
