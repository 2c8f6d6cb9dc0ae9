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
import com.bumptech.glide.request.target.Target;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * The RequestOptions type of this module's generated API (what Glide's processor would emit for
 * CustomCachingGlideModule), with the short method names GlideRequest and GlideRequests call.
 * Each method is the RequestOptions setter named in its comment and returns this options object
 * (or its copy when auto-clone is on).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    public static PatchRedirect patchRedirect;

    /** apply(other); null is ignored. */
    public GlideOptions E1(@Nullable BaseRequestOptions<?> other) {
        return other == null ? this : (GlideOptions) super.apply(other);
    }

    /** autoClone() */
    public GlideOptions U1() {
        return (GlideOptions) super.autoClone();
    }

    /** downsample(strategy) */
    public GlideOptions V1(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    /** encodeFormat(format) */
    public GlideOptions X1(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    /** encodeQuality(quality) */
    public GlideOptions Z1(int quality) {
        return (GlideOptions) super.encodeQuality(quality);
    }

    /** placeholder(resourceId) */
    public GlideOptions b2(int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    /** placeholder(drawable) */
    public GlideOptions c2(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    /** error(resourceId) */
    public GlideOptions f2(int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    /** error(drawable) */
    public GlideOptions g2(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    /** dontTransform() */
    public GlideOptions h2() {
        return (GlideOptions) super.dontTransform();
    }

    /** format(format) */
    public GlideOptions j2(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    /** frame(frameTimeMicros) */
    public GlideOptions l2(long frameTimeMicros) {
        return (GlideOptions) super.frame(frameTimeMicros);
    }

    /** skipMemoryCache(skip) */
    public GlideOptions q2(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    /** centerCrop() */
    public GlideOptions s2() {
        return (GlideOptions) super.centerCrop();
    }

    /** centerInside() */
    public GlideOptions t2() {
        return (GlideOptions) super.centerInside();
    }

    /** fitCenter() */
    public GlideOptions u2() {
        return (GlideOptions) super.fitCenter();
    }

    /** circleCrop() */
    public GlideOptions v2() {
        return (GlideOptions) super.circleCrop();
    }

    /** transform(transformation) */
    public GlideOptions w2(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    /** optionalTransform(resourceClass, transformation) */
    public <Y> GlideOptions x2(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    /** override(size) */
    public GlideOptions y2(int size) {
        return (GlideOptions) super.override(size);
    }

    /** override(width, height) */
    public GlideOptions z2(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    /** fallback(resourceId) */
    public GlideOptions C2(int resourceId) {
        return (GlideOptions) super.fallback(resourceId);
    }

    /** fallback(drawable) */
    public GlideOptions D2(@Nullable Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    /** priority(priority) */
    public GlideOptions G2(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    /** dontAnimate() */
    public GlideOptions H1() {
        return (GlideOptions) super.dontAnimate();
    }

    /** set(option, value) */
    public <Y> GlideOptions I2(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideOptions) super.set(option, value);
    }

    /** optionalCenterInside() */
    public GlideOptions J1() {
        return (GlideOptions) super.optionalCenterInside();
    }

    /** signature(key) */
    public GlideOptions J2(@NonNull Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    /** optionalCenterCrop() */
    public GlideOptions L1() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    /** sizeMultiplier(multiplier) */
    public GlideOptions L2(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /** onlyRetrieveFromCache(flag) */
    public GlideOptions N2(boolean flag) {
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    /** decode(resourceClass) */
    public GlideOptions O1(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    /** theme(theme) */
    public GlideOptions P2(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    /** override(Target.SIZE_ORIGINAL): load at the source's own size */
    public GlideOptions Q1() {
        return (GlideOptions) super.override(Target.SIZE_ORIGINAL);
    }

    /** timeout(ms) */
    public GlideOptions Q2(int timeoutMs) {
        return (GlideOptions) super.timeout(timeoutMs);
    }

    /** diskCacheStrategy(strategy) */
    public GlideOptions R1(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    /** optionalTransform(transformation) */
    public GlideOptions S2(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    /** optionalFitCenter() */
    public GlideOptions T1() {
        return (GlideOptions) super.optionalFitCenter();
    }

    /** transform(resourceClass, transformation) */
    public <Y> GlideOptions T2(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.transform(resourceClass, transformation);
    }

    /** transform(transformations...) */
    @SafeVarargs
    public final GlideOptions U2(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.transform(transformations);
    }

    /** useUnlimitedSourceGeneratorsPool(flag) */
    public GlideOptions V2(boolean flag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /** useAnimationPool(flag) */
    public GlideOptions W2(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }
}
