/*
 * Typed request options for this module. Every method delegates to the RequestOptions method of
 * the same name and casts the result back, so a chain of calls keeps the GlideOptions type and can
 * be handed on to requests that expect it. No state is added: all options live in the inherited
 * fields. Each setter changes this object in place until autoClone has been called; after that,
 * each change lands on a copy instead.
 */
package com.evmeto.lib.image.loader.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * The RequestOptions type of this module's generated API (what Glide's processor would emit for
 * CustomCachingGlideModule). Each method is the RequestOptions setter of the same name, typed to
 * return this options object (or its copy when auto-clone is on).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    public static PatchRedirect patchRedirect;

    /** Null is ignored: this options object is returned unchanged. */
    @Override
    public GlideOptions apply(@Nullable BaseRequestOptions<?> other) {
        // Only a non-null argument reaches super.apply, which merges the options other has set
        // into this one. The cast holds because the superclass returns this object or a clone of
        // it, and Object.clone keeps the runtime class GlideOptions.
        return other == null ? this : (GlideOptions) super.apply(other);
    }

    @Override
    public GlideOptions autoClone() {
        // After this call every later setter works on a fresh clone and leaves this object
        // untouched. A shared default instance therefore stays unchanged, but callers must keep
        // using the returned object, or their changes are lost.
        return (GlideOptions) super.autoClone();
    }

    @Override
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    @Override
    public GlideOptions encodeQuality(int quality) {
        // Compression quality used with encodeFormat, on the 0 to 100 scale that Bitmap.compress
        // takes.
        return (GlideOptions) super.encodeQuality(quality);
    }

    @Override
    public GlideOptions placeholder(int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideOptions placeholder(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    public GlideOptions error(int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @Override
    public GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @Override
    public GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    @Override
    public GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @Override
    public GlideOptions frame(long frameTimeMicros) {
        // Time in microseconds of the frame to decode when the source is a video.
        return (GlideOptions) super.frame(frameTimeMicros);
    }

    @Override
    public GlideOptions skipMemoryCache(boolean skip) {
        // True skips only the memory cache; disk caching is chosen separately through
        // diskCacheStrategy.
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @Override
    public GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    public GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @Override
    public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    public <Y> GlideOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public GlideOptions override(int size) {
        // Same as override(size, size): a square size in pixels used in place of the target view's
        // measured size.
        return (GlideOptions) super.override(size);
    }

    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public GlideOptions fallback(int resourceId) {
        return (GlideOptions) super.fallback(resourceId);
    }

    @Override
    public GlideOptions fallback(@Nullable Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    @Override
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    public GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideOptions) super.set(option, value);
    }

    /**
     * The optional variants apply the transformation where one exists for the resource type and
     * skip other types, where the plain variants fail.
     */
    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    public GlideOptions signature(@NonNull Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        // Fraction of the target size to load, from 0 to 1. For example, 0.5 on a 200x100 target
        // loads 100x50.
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideOptions onlyRetrieveFromCache(boolean flag) {
        // True loads only from the memory or disk cache, and fails the load instead of fetching
        // from the source.
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public GlideOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    public GlideOptions theme(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }


    @Override
    public GlideOptions timeout(int timeoutMs) {
        // Timeout in milliseconds for fetches made through Glide's HTTP loader.
        return (GlideOptions) super.timeout(timeoutMs);
    }

    @Override
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    public <Y> GlideOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.transform(resourceClass, transformation);
    }

    @Override
    @SafeVarargs
    public final GlideOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // @SafeVarargs is allowed only on final, static or private methods, so this method needs
        // final even though the class is already final.
        return (GlideOptions) super.transform(transformations);
    }

    @Override
    public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }
}
