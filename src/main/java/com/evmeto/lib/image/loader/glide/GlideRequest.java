/*
 * Extends Glide's RequestBuilder so that option setters gather their settings in a separate
 * GlideOptions object, pendingOptions, and return this builder without touching the inherited
 * option state. applyPendingOptions merges that object into the inherited state through the base
 * apply and clears the field. into, submit, preload and apply(RequestOptions) call it first, so
 * options must be set before one of those runs; a setter called after a start waits for the next
 * one. load, listener, error(RequestBuilder), thumbnail and transition skip pendingOptions and act
 * on the inherited builder at once. Every other method apart from the constructors and getter
 * first calls PatchProxy.proxy with its arguments and returns the proxy result when isSupport is
 * set.
 */
package com.evmeto.lib.image.loader.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose methods first offer the call to a hot patch and otherwise apply the option
 * through {@link GlideOptions}, wrapping plain request options into {@link GlideOptions} when needed.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Static and public, so one value serves every GlideRequest instance; each PatchProxy.proxy
     * call in this class passes it unchanged, and nothing in this class assigns it.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Options set through this builder's setters, not yet applied to the builder itself: this
     * class was written for a Glide whose builder kept its options apart, while in this Glide the
     * builder holds them. They are applied before the request starts (into, submit, preload) and
     * before apply(RequestOptions).
     */
    public BaseRequestOptions<?> pendingOptions;

    /**
     * The base constructor copies state from other. No initializer here sets pendingOptions, so a
     * new builder starts with nothing pending.
     */
    public GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Creates a builder for clazz. Like the copying constructor it sets no pending options, so the
     * first setter call takes the wrapping branch.
     */
    public GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> clazz, Context context) {
        super(glide, requestManager, clazz, context);
    }

    /** The pending options (null when none are pending). */
    public BaseRequestOptions<?> getPendingOptions() {
        return pendingOptions;
    }

    /**
     * Applies the pending options to this builder; returns the builder that now holds them (a
     * copy when auto-clone is on).
     */
    public RequestBuilder<TranscodeType> applyPendingOptions() {
        // With nothing pending this returns the builder itself; the start overrides test for
        // exactly this identity to choose between delegating and calling super.
        if (pendingOptions == null) {
            return this;
        }
        // The options are held in a local so the field can be cleared before the base apply runs.
        BaseRequestOptions<?> pending = pendingOptions;
        // Clearing first means a clone made while super.apply runs copies no pending object, since
        // clone only copies a non-null field. It also means a second start, or a later
        // apply(RequestOptions), does not merge the same options a second time.
        pendingOptions = null;
        // The base apply decides whether to change this builder or return a changed copy; the
        // start overrides pass the request on to whichever object comes back.
        return super.apply(pending);
    }

    @NonNull
    @Override
    public <Y extends Target<TranscodeType>> Y into(@NonNull Y target) {
        // Pending options are merged before the request is built, so every setter called on this
        // builder so far is part of the request.
        RequestBuilder<TranscodeType> builder = applyPendingOptions();
        // When the merge produced another builder, the request starts there, because that object
        // holds the merged options. Its own pending field is null, so if it is a GlideRequest its
        // into takes the super path on the next call rather than delegating again.
        return builder != this ? builder.into(target) : super.into(target);
    }

    @NonNull
    @Override
    public ViewTarget<ImageView, TranscodeType> into(@NonNull ImageView view) {
        // Same identity test as the Target overload, here for an ImageView: the view is passed to
        // whichever builder now holds the merged options.
        RequestBuilder<TranscodeType> builder = applyPendingOptions();
        return builder != this ? builder.into(view) : super.into(view);
    }

    @NonNull
    @Override
    public FutureTarget<TranscodeType> submit(int width, int height) {
        // For a future-based load of width by height, e.g. submit(200, 100), the merged options
        // must already be in place before the base submit builds the request.
        RequestBuilder<TranscodeType> builder = applyPendingOptions();
        return builder != this ? builder.submit(width, height) : super.submit(width, height);
    }

    @NonNull
    @Override
    public Target<TranscodeType> preload(int width, int height) {
        // preload follows the same order: merge first, then preload on the builder that holds the
        // options.
        RequestBuilder<TranscodeType> builder = applyPendingOptions();
        return builder != this ? builder.preload(width, height) : super.preload(width, height);
    }

    /**
     * Turns on auto-clone for the options and returns this same builder, not a copy.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> autoClone() {
        // Each method sends its arguments in an Object array and their types in a Class array
        // lined up one to one, plus an int that no two methods in this class share. When isSupport
        // comes back set, the proxy's result is returned and pendingOptions is left as it was.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10826, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // Every option setter in this class has this shape. Pending options that are a GlideOptions
        // take the call directly; anything else (also no pending options) is first turned into a
        // new GlideOptions through apply(pendingOptions).
        if (getPendingOptions() instanceof GlideOptions) {
            // The object GlideOptions.autoClone returns replaces the field. If that object is
            // itself a GlideOptions, the next setter takes this direct branch instead of wrapping
            // again.
            pendingOptions = ((GlideOptions) getPendingOptions()).autoClone();
        } else {
            // Both branches end by reassigning pendingOptions, so the next setter on this builder
            // sees the outcome of this one.
            pendingOptions = new GlideOptions().apply(pendingOptions).autoClone();
        }
        // Callers get the same builder back, so a chain such as autoClone().centerCrop() keeps
        // working on one object. Auto-clone is set on the pending options, not on the inherited
        // builder, until a start merges them.
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // The strategy object is stored in the pending options as given. It affects decoding only
        // after a start or apply(RequestOptions) merges those options into the builder.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{strategy}, this, patchRedirect, false, 10811, new Class[]{DownsampleStrategy.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).downsample(strategy);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).downsample(strategy);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        // The format is recorded only in pendingOptions. Reading the inherited encode settings
        // before a start will not show it.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{format}, this, patchRedirect, false, 10806, new Class[]{Bitmap.CompressFormat.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).encodeFormat(format);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).encodeFormat(format);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // @IntRange is a lint hint only. Nothing here rejects values outside 0 to 100; for
        // example, 150 reaches GlideOptions.encodeQuality unchanged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(quality)}, this, patchRedirect, false, 10807, new Class[]{int.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // Repeated calls are made on the object each previous call left. With
            // encodeQuality(80) followed by encodeQuality(60), the second call runs on the result
            // of the first, and 60 is the value set last.
            pendingOptions = ((GlideOptions) getPendingOptions()).encodeQuality(quality);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).encodeQuality(quality);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // Resource-id form of placeholder: the int is boxed into an Integer for the proxy array,
        // and the Class array names int.class to match the parameter.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, 10798, new Class[]{int.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).placeholder(resourceId);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).placeholder(resourceId);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // A null drawable is passed on to GlideOptions.placeholder as is; nothing here substitutes
        // a default.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10797, new Class[]{Drawable.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // The drawable object itself goes into pendingOptions; a start merges it into the
            // builder together with every other pending setting.
            pendingOptions = ((GlideOptions) getPendingOptions()).placeholder(drawable);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).placeholder(drawable);
        }
        return this;
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // Unlike error(int) and error(Drawable), this overload does not go through pendingOptions.
        // The error builder is set on the inherited state right away, even before any pending
        // options are merged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestBuilder}, this, patchRedirect, false, 10831, new Class[]{RequestBuilder.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.error; without super it would call itself. The cast requires the
        // base to return a GlideRequest.
        return (GlideRequest<TranscodeType>) super.error(requestBuilder);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        // Sets an error drawable by resource id through the pending options, not the immediate
        // error-builder path of the RequestBuilder overload.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, 10796, new Class[]{int.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // The int id is passed on as given, so a value such as 0 is not filtered here.
            pendingOptions = ((GlideOptions) getPendingOptions()).error(resourceId);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).error(resourceId);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable Drawable errorDrawable) {
        // A null drawable goes to GlideOptions.error unchanged; the resource-id overload has a
        // separate id.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{errorDrawable}, this, patchRedirect, false, 10795, new Class[]{Drawable.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // Drawable form of error: the object goes into pendingOptions unchanged and waits for
            // the next start.
            pendingOptions = ((GlideOptions) getPendingOptions()).error(errorDrawable);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).error(errorDrawable);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontTransform() {
        // Takes no arguments, so both proxy arrays are empty. Because all transform setters work
        // on the same pending object in call order, calling dontTransform before or after
        // centerCrop changes what is left pending.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10816, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).dontTransform();
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).dontTransform();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        // The decode format is stored in the pending options and only reaches the builder when
        // they are merged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{format}, this, patchRedirect, false, 10809, new Class[]{DecodeFormat.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).format(format);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).format(format);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long frameTimeUs) {
        // A negative time is not rejected here. @IntRange only guides lint, and the long goes to
        // GlideOptions.frame as given.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(frameTimeUs)}, this, patchRedirect, false, 10808, new Class[]{long.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // The long is boxed into a Long for the proxy array, with long.class in the Class
            // array. On the normal path it is handed to GlideOptions.frame unchanged.
            pendingOptions = ((GlideOptions) getPendingOptions()).frame(frameTimeUs);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).frame(frameTimeUs);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> getDownloadOnlyRequest() {
        // This builder's pendingOptions field is not read in this method, and the returned File
        // builder starts with its own field unset. The apply call on it goes through this class's
        // apply(RequestOptions), which merges that builder's own, empty, pending options first.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10786, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<File>) proxyResult.result;
        }
        // This builds a second, File-typed GlideRequest from this one and applies
        // DOWNLOAD_ONLY_OPTIONS to that request. The new request is what gets returned, and this
        // builder is not reassigned.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // The listener is set on the inherited state at once rather than waiting in
        // pendingOptions, so the order of listener and option setters does not affect when each
        // takes effect.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestListener}, this, patchRedirect, false, 10830, new Class[]{RequestListener.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.listener. Without super the call would come straight back here
        // and recurse without end. The cast holds only if the base returns a GlideRequest, such as
        // this builder.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        // Every load overload sets the model on the inherited builder immediately; none of them
        // reads or changes pendingOptions, so options set before or after load are merged at the
        // same point.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 10836, new Class[]{Bitmap.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // Each load calls the inherited load through super; without super it would call itself
        // and recurse.
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        // A Drawable model is handed to the base load as is; a null drawable is not filtered here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10837, new Class[]{Drawable.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        // The Uri is handed to the base load unchanged; the proxy array holds the same reference.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, 10839, new Class[]{Uri.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        // A File model goes to the base load unchanged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 10840, new Class[]{File.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // The parameter is an Integer, not an int, so it is put in the proxy array without new
        // boxing and may be null. The Class array names Integer.class, unlike the int-taking
        // setters, which name int.class.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceId}, this, patchRedirect, false, 10841, new Class[]{Integer.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Overloads are chosen by the static type at the call site. A String held in an Object
        // variable comes here, with this id, rather than to load(String).
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, patchRedirect, false, 10835, new Class[]{Object.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // A String model goes to the base load unchanged; this overload has an id of its own,
        // separate from load(Object).
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string}, this, patchRedirect, false, 10838, new Class[]{String.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Deprecated
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        // Marked @Deprecated; like the other loads, it passes the URL straight to the base load.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10842, new Class[]{URL.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        // The byte array is one element of the proxy array, not spread out, because it is wrapped
        // explicitly in new Object[]{model}.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, patchRedirect, false, 10843, new Class[]{byte[].class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        // The boolean is put in the proxy array as a Byte, 1 for true and 0 for false, while the
        // Class array names boolean.class. The same encoding is used by every boolean setter here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(skip ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10790, new Class[]{boolean.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).skipMemoryCache(skip);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).skipMemoryCache(skip);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        // centerCrop, like the other crop and fit setters, records its transformation in
        // pendingOptions. If several are called, each runs on the object the previous one left.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10813, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).centerCrop();
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).centerCrop();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerInside() {
        // centerInside goes through the same pending path as centerCrop and takes no arguments.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10817, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).centerInside();
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).centerInside();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fitCenter() {
        // fitCenter is recorded in the pending object; nothing reaches the builder until a start
        // merges it.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10819, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).fitCenter();
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).fitCenter();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> circleCrop() {
        // circleCrop goes through the same pending path and takes no arguments.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10815, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).circleCrop();
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).circleCrop();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // A single Bitmap transformation. The Class array names the raw Transformation.class,
        // since generic type arguments are erased at runtime.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{transformation}, this, patchRedirect, false, 10823, new Class[]{Transformation.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).transform(transformation);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).transform(transformation);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Two arguments travel in both proxy arrays. Because Y is erased, the Class array can only
        // name Class.class and Transformation.class.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceClass, transformation}, this, patchRedirect, false, 10824, new Class[]{Class.class, Transformation.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // The resource class and transformation are passed together to
            // GlideOptions.optionalTransform, in that order, matching the Class array.
            pendingOptions = ((GlideOptions) getPendingOptions()).optionalTransform(resourceClass, transformation);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).optionalTransform(resourceClass, transformation);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int size) {
        // One int, boxed for the proxy array and passed on as a single value to
        // GlideOptions.override.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(size)}, this, patchRedirect, false, 10802, new Class[]{int.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // The single size goes to override(size) alone; the two-value overload passes width
            // and height under a different id.
            pendingOptions = ((GlideOptions) getPendingOptions()).override(size);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).override(size);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Width and height are boxed in that order. For override(200, 100), the proxy array holds
        // 200 then 100, and GlideOptions.override receives width 200 and height 100.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, 10801, new Class[]{int.class, int.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).override(width, height);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).override(width, height);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        // Resource-id form of fallback; the int is boxed for the proxy array and stored in
        // pendingOptions on the normal path.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, 10794, new Class[]{int.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).fallback(resourceId);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).fallback(resourceId);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        // A null drawable goes to GlideOptions.fallback unchanged; the resource-id overload uses id
        // 10794.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10793, new Class[]{Drawable.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // The drawable goes into the pending object and is merged into the builder at the next
            // start.
            pendingOptions = ((GlideOptions) getPendingOptions()).fallback(drawable);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).fallback(drawable);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        // The Priority value is stored in the pending options; the request it affects is only
        // built when a start runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{priority}, this, patchRedirect, false, 10792, new Class[]{Priority.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).priority(priority);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).priority(priority);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y toSet) {
        // The generic value toSet is listed as Object.class in the Class array because Y is
        // erased. Option and value go on to GlideOptions.set as one pair, in that order.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{option, toSet}, this, patchRedirect, false, 10804, new Class[]{Option.class, Object.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).set(option, toSet);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).set(option, toSet);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        // The Key is stored in the pending options as given and takes effect with the rest of them
        // at the next merge.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{signature}, this, patchRedirect, false, 10803, new Class[]{Key.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).signature(signature);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).signature(signature);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0.0 to 1.0 range is not enforced here; a value such as 2.5f is passed on as is.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(sizeMultiplier)}, this, patchRedirect, false, 10787, new Class[]{float.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // In Glide the multiplier scales the target size. With 0.5f and a 400 by 300 target,
            // the load is sized about 200 by 150, once the pending options have been merged.
            pendingOptions = ((GlideOptions) getPendingOptions()).sizeMultiplier(sizeMultiplier);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).sizeMultiplier(sizeMultiplier);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // Boolean sent to the proxy as a Byte 1 or 0. On the normal path the flag is stored in the
        // pending options.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10800, new Class[]{boolean.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).onlyRetrieveFromCache(flag);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).onlyRetrieveFromCache(flag);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        // A null theme is passed on to GlideOptions.theme unchanged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{theme}, this, patchRedirect, false, 10799, new Class[]{Resources.Theme.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // The theme reference is stored in the pending object; it is merged with the other
            // pending options at the next start.
            pendingOptions = ((GlideOptions) getPendingOptions()).theme(theme);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).theme(theme);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // The float is boxed as a Float for the proxy array. Unlike sizeMultiplier, this acts on
        // the inherited builder at once and does not go through pendingOptions.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(sizeMultiplier)}, this, patchRedirect, false, 10834, new Class[]{float.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.thumbnail; without super it would call itself.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // One thumbnail builder, set on the inherited state at once. pendingOptions is left
        // unchanged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestBuilder}, this, patchRedirect, false, 10832, new Class[]{RequestBuilder.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.thumbnail; without super it would call itself.
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilder);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... requestBuilders) {
        // The method is final because @SafeVarargs is only allowed on methods that cannot be
        // overridden. The whole array is a single element of the proxy argument array.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestBuilders}, this, patchRedirect, false, 10833, new Class[]{RequestBuilder[].class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.thumbnail; without super it would call itself.
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilders);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        // Goes through the proxy like the setters, but on the normal path it changes the inherited
        // builder right away instead of adding to pendingOptions. The cast holds when the builder
        // returned by the base apply is a GlideRequest.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestOptions}, this, patchRedirect, false, 10828, new Class[]{RequestOptions.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // The pending options are applied first, so requestOptions lands on top of them.
        return (GlideRequest<TranscodeType>) applyPendingOptions().apply(requestOptions);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int timeout) {
        // A negative timeout is not rejected here, despite the @IntRange annotation; it goes to
        // GlideOptions.timeout unchanged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(timeout)}, this, patchRedirect, false, 10812, new Class[]{int.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // The int goes on to GlideOptions.timeout as given and waits in the pending options
            // until a start.
            pendingOptions = ((GlideOptions) getPendingOptions()).timeout(timeout);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).timeout(timeout);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate() {
        // Takes no arguments. dontAnimate is recorded in the pending object and waits for the next
        // start or apply(RequestOptions).
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10814, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).dontAnimate();
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).dontAnimate();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // On the normal path the transformation is stored through GlideOptions.optionalTransform
        // in the pending object.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{transformation}, this, patchRedirect, false, 10821, new Class[]{Transformation.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // This shares the name optionalTransform with the generic overload, but takes no
            // resource class and uses id 10821.
            pendingOptions = ((GlideOptions) getPendingOptions()).optionalTransform(transformation);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).optionalTransform(transformation);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterInside() {
        // No-argument optional form of centerInside, routed through the pending options like the
        // non-optional form.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10818, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).optionalCenterInside();
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).optionalCenterInside();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Like the two-argument optionalTransform, both the Class and the Transformation are sent
        // to the proxy, with Class.class and Transformation.class as their types.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceClass, transformation}, this, patchRedirect, false, 10825, new Class[]{Class.class, Transformation.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // This takes the same pair as the two-argument optionalTransform, but routes it to
            // transform under its own id.
            pendingOptions = ((GlideOptions) getPendingOptions()).transform(resourceClass, transformation);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).transform(resourceClass, transformation);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // No-argument optional form of centerCrop; it joins the pending object alongside any
        // earlier transform calls.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10820, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).optionalCenterCrop();
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).optionalCenterCrop();
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // The varargs array is sent as one element of the proxy array, typed
        // Transformation[].class. Unlike the varargs thumbnail, this method carries no
        // @SafeVarargs and is not final.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{transformations}, this, patchRedirect, false, 10822, new Class[]{Transformation[].class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).transform(transformations);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).transform(transformations);
        }
        return this;
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // Clone goes through the proxy too; when isSupport is set, the proxy's object is returned
        // and no copy is made here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10844, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // The copy gets a copy of the pending options too, so setters on one builder leave the
        // other alone.
        GlideRequest<TranscodeType> copy = (GlideRequest<TranscodeType>) super.clone();
        // With no pending options the copy's field is left as super.clone set it.
        if (pendingOptions != null) {
            copy.pendingOptions = pendingOptions.clone();
        }
        // The copy is a separate builder. Setters on it replace its own pendingOptions field and
        // leave this builder's field alone.
        return copy;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The transition options are set on the inherited builder at once and are not kept in
        // pendingOptions.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{transitionOptions}, this, patchRedirect, false, 10829, new Class[]{TransitionOptions.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.transition; without super it would call itself.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> decodeClass) {
        // The decode class is stored in the pending options; it reaches the builder only when they
        // are merged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{decodeClass}, this, patchRedirect, false, 10805, new Class[]{Class.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).decode(decodeClass);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).decode(decodeClass);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        // Boolean sent as a Byte 1 or 0 to the proxy. On the normal path the flag goes to
        // GlideOptions.useUnlimitedSourceGeneratorsPool.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10789, new Class[]{boolean.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).useUnlimitedSourceGeneratorsPool(flag);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).useUnlimitedSourceGeneratorsPool(flag);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> useOriginalSize() {
        // Takes no arguments, yet on the normal path it calls the one-argument override, not a
        // setter named after this method.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10810, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            // Target.SIZE_ORIGINAL is passed through the single-size override, so one constant
            // sets both width and height.
            pendingOptions = ((GlideOptions) getPendingOptions()).override(Target.SIZE_ORIGINAL);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).override(Target.SIZE_ORIGINAL);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        // Boolean sent as a Byte to the proxy. On the normal path the flag is stored in the
        // pending options for the next merge.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10788, new Class[]{boolean.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).useAnimationPool(flag);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).useAnimationPool(flag);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // The DiskCacheStrategy object is stored in pendingOptions as given, and is merged with
        // the rest when a start runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{strategy}, this, patchRedirect, false, 10791, new Class[]{DiskCacheStrategy.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).diskCacheStrategy(strategy);
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).diskCacheStrategy(strategy);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalFitCenter() {
        // No-argument optional form of fitCenter; it joins the pending object in call order with
        // any earlier transform setters.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10827, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (getPendingOptions() instanceof GlideOptions) {
            pendingOptions = ((GlideOptions) getPendingOptions()).optionalFitCenter();
        } else {
            pendingOptions = new GlideOptions().apply(pendingOptions).optionalFitCenter();
        }
        return this;
    }
}
