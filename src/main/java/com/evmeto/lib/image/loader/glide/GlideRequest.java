package com.evmeto.lib.image.loader.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose methods first offer the call to a hot patch and otherwise apply the option
 * through {@link GlideOptions}, wrapping plain request options into {@link GlideOptions} when needed.
 */
public class GlideRequest<TranscodeType> extends GlideRequestCompat<TranscodeType> implements Cloneable {

    public static PatchRedirect patchRedirect;

    /**
     * getDownloadOnlyRequest uses this constructor to derive a File-typed request from an existing
     * builder.
     */
    public GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    public GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> clazz, Context context) {
        super(glide, requestManager, clazz, context);
    }

    /**
     * Turns on auto-clone for the options and returns this same builder, not a copy.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> autoClone() {
        // Every method first offers its arguments to PatchProxy with a fixed id, the parameter
        // types and the declared return class. When the result reports isSupport, the rest of the
        // body is skipped and that result is returned instead. Keep the Object array, the Class
        // array and the parameter list in the same order whenever a signature changes.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10826, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            // The patch result is cast to GlideRequest here, so a result of any other type fails
            // with ClassCastException at this line rather than in the caller.
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // Every option setter in this class has this shape. A GlideOptions from w() takes the call
        // directly; anything else is first turned into a new GlideOptions through apply(g).
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).autoClone();
        } else {
            // Both branches end by reassigning g, so the next setter on this builder sees the
            // outcome of this one.
            g = new GlideOptions().apply(g).autoClone();
        }
        // This builder itself is changed and returned. A caller that drops the result despite
        // @CheckResult still gets the option applied.
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{strategy}, this, patchRedirect, false, 10811, new Class[]{DownsampleStrategy.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).downsample(strategy);
        } else {
            g = new GlideOptions().apply(g).downsample(strategy);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{format}, this, patchRedirect, false, 10806, new Class[]{Bitmap.CompressFormat.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).encodeFormat(format);
        } else {
            g = new GlideOptions().apply(g).encodeFormat(format);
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
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).encodeQuality(quality);
        } else {
            g = new GlideOptions().apply(g).encodeQuality(quality);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder E(@Nullable RequestListener requestListener) {
        // This uses the same patch id as listener and differs only in passing RequestBuilder.class
        // as the return class. If no patch answers here, listener consults PatchProxy a second
        // time under the same id.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestListener}, this, patchRedirect, false, 10830, new Class[]{RequestListener.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        return listener(requestListener);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // Overloads that take different parameters get ids of their own; here 10798, against 10797
        // for the Drawable form.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, 10798, new Class[]{int.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).placeholder(resourceId);
        } else {
            g = new GlideOptions().apply(g).placeholder(resourceId);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder F_2(@Nullable Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 10836, new Class[]{Bitmap.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10836 with load(Bitmap) and n. Only the reported return class tells the three
        // apart.
        return load(bitmap);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // A null drawable is passed on to GlideOptions.placeholder as is; nothing here substitutes a default.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10797, new Class[]{Drawable.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).placeholder(drawable);
        } else {
            g = new GlideOptions().apply(g).placeholder(drawable);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder G_2(@Nullable Drawable drawable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10837, new Class[]{Drawable.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10837 with load(Drawable) and i.
        return load(drawable);
    }

    @NonNull
    public GlideRequest<TranscodeType> errorRequest(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestBuilder}, this, patchRedirect, false, 10831, new Class[]{RequestBuilder.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.u, because u in this class forwards back here. The cast requires
        // the base to return a GlideRequest.
        return (GlideRequest<TranscodeType>) super.u(requestBuilder);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder H_2(@Nullable Uri uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, 10839, new Class[]{Uri.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10839 with load(Uri) and f.
        return load(uri);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, 10796, new Class[]{int.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).error(resourceId);
        } else {
            g = new GlideOptions().apply(g).error(resourceId);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder I_2(@Nullable File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 10840, new Class[]{File.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10840 with load(File) and h.
        return load(file);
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
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).error(errorDrawable);
        } else {
            g = new GlideOptions().apply(g).error(errorDrawable);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder J_2(@DrawableRes @Nullable @RawRes Integer resourceId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceId}, this, patchRedirect, false, 10841, new Class[]{Integer.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10841 with load(Integer) and r.
        return load(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontTransform() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10816, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).dontTransform();
        } else {
            g = new GlideOptions().apply(g).dontTransform();
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder K_2(@Nullable Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 10835, new Class[]{Object.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10835 with load(Object) and q.
        return load(obj);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{format}, this, patchRedirect, false, 10809, new Class[]{DecodeFormat.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).format(format);
        } else {
            g = new GlideOptions().apply(g).format(format);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder L_2(@Nullable String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 10838, new Class[]{String.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10838 with load(String) and t.
        return load(str);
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
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).frame(frameTimeUs);
        } else {
            g = new GlideOptions().apply(g).frame(frameTimeUs);
        }
        return this;
    }

    @Override
    @Deprecated
    @CheckResult
    public RequestBuilder M_2(@Nullable URL url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10842, new Class[]{URL.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10842 with load(URL) and d.
        return load(url);
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> getDownloadOnlyRequest() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10786, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<File>) proxyResult.result;
        }
        // This builds a second, File-typed GlideRequest from this one and applies RequestBuilder.r
        // to that request. The new request is what gets returned, and this builder is not
        // reassigned.
        return new GlideRequest<>(File.class, this).apply(GlideRequestCompat.r);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder N_2(@Nullable byte[] model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, patchRedirect, false, 10843, new Class[]{byte[].class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10843 with load(byte[]) and g.
        return load(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestListener}, this, patchRedirect, false, 10830, new Class[]{RequestListener.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.E. Calling E would reach the override in this class, which forwards
        // straight back to listener and recurses without end. The cast holds only if the base
        // returns a GlideRequest, such as this builder.
        return (GlideRequest<TranscodeType>) super.E(requestListener);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 10836, new Class[]{Bitmap.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // Each typed load calls the super method of its bridge. The bridge in this class forwards
        // to this method, so calling it instead would recurse.
        return (GlideRequest<TranscodeType>) super.F_2(bitmap);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10837, new Class[]{Drawable.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.G_2(drawable);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, 10839, new Class[]{Uri.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.H_2(uri);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 10840, new Class[]{File.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.I_2(file);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceId}, this, patchRedirect, false, 10841, new Class[]{Integer.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.J_2(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 10835, new Class[]{Object.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.K_2(obj);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 10838, new Class[]{String.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.L_2(str);
    }

    @Deprecated
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10842, new Class[]{URL.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.M_2(url);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, patchRedirect, false, 10843, new Class[]{byte[].class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        return (GlideRequest<TranscodeType>) super.N_2(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        // The boolean reaches the patch as a Byte, 1 for true and 0 for false, while the type
        // array still lists boolean.class.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(skip ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10790, new Class[]{boolean.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).skipMemoryCache(skip);
        } else {
            g = new GlideOptions().apply(g).skipMemoryCache(skip);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10813, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).centerCrop();
        } else {
            g = new GlideOptions().apply(g).centerCrop();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerInside() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10817, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).centerInside();
        } else {
            g = new GlideOptions().apply(g).centerInside();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fitCenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10819, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).fitCenter();
        } else {
            g = new GlideOptions().apply(g).fitCenter();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> circleCrop() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10815, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).circleCrop();
        } else {
            g = new GlideOptions().apply(g).circleCrop();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{transformation}, this, patchRedirect, false, 10823, new Class[]{Transformation.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).transform(transformation);
        } else {
            g = new GlideOptions().apply(g).transform(transformation);
        }
        return this;
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10844, new Class[0], Object.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This is declared to return Object, as clone must be, but the value always comes from
        // cloneRequest unless a patch answers first.
        return cloneRequest();
    }

    @Override
    @Deprecated
    @CheckResult
    public Object d(@Nullable URL url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10842, new Class[]{URL.class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }
        // This returns load(url) typed as Object, so the URL reaches the base M_2 through load and
        // not the base d.
        return load(url);
    }

    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceClass, transformation}, this, patchRedirect, false, 10824, new Class[]{Class.class, Transformation.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            // The resource class and transformation are passed together to GlideOptions.optionalTransform, in that order,
            // matching the Class array.
            g = ((GlideOptions) w()).optionalTransform(resourceClass, transformation);
        } else {
            g = new GlideOptions().apply(g).optionalTransform(resourceClass, transformation);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(size)}, this, patchRedirect, false, 10802, new Class[]{int.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            // The single size goes to override(size) alone; the two-value overload passes width
            // and height under a different id.
            g = ((GlideOptions) w()).override(size);
        } else {
            g = new GlideOptions().apply(g).override(size);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public Object f(@Nullable Uri uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, 10839, new Class[]{Uri.class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }
        // This returns load(uri), which reaches the base H_2 rather than the base f.
        return load(uri);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, 10801, new Class[]{int.class, int.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).override(width, height);
        } else {
            g = new GlideOptions().apply(g).override(width, height);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public Object g(@Nullable byte[] bArr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bArr}, this, patchRedirect, false, 10843, new Class[]{byte[].class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }
        // This returns load(bArr), which reaches the base N_2 rather than the base g.
        return load(bArr);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, 10794, new Class[]{int.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).fallback(resourceId);
        } else {
            g = new GlideOptions().apply(g).fallback(resourceId);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public Object h(@Nullable File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 10840, new Class[]{File.class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }
        // This returns load(file), which reaches the base I_2 rather than the base h.
        return load(file);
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
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).fallback(drawable);
        } else {
            g = new GlideOptions().apply(g).fallback(drawable);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public Object i(@Nullable Drawable drawable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10837, new Class[]{Drawable.class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }
        // This returns load(drawable), which reaches the base G_2 rather than the base i.
        return load(drawable);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{priority}, this, patchRedirect, false, 10792, new Class[]{Priority.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).priority(priority);
        } else {
            g = new GlideOptions().apply(g).priority(priority);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder j(@NonNull RequestOptions requestOptions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestOptions}, this, patchRedirect, false, 10828, new Class[]{RequestOptions.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10828 with apply and reports RequestBuilder.class.
        return apply(requestOptions);
    }

    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y toSet) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{option, toSet}, this, patchRedirect, false, 10804, new Class[]{Option.class, Object.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            // option and toSet are passed as a pair; the type array lists Object.class for the
            // value, whatever Y is.
            g = ((GlideOptions) w()).set(option, toSet);
        } else {
            g = new GlideOptions().apply(g).set(option, toSet);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{signature}, this, patchRedirect, false, 10803, new Class[]{Key.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).signature(signature);
        } else {
            g = new GlideOptions().apply(g).signature(signature);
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
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).sizeMultiplier(sizeMultiplier);
        } else {
            g = new GlideOptions().apply(g).sizeMultiplier(sizeMultiplier);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // The flag is boxed as a Byte, 1 or 0, against boolean.class, in the same way as in
        // skipMemoryCache.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10800, new Class[]{boolean.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).onlyRetrieveFromCache(flag);
        } else {
            g = new GlideOptions().apply(g).onlyRetrieveFromCache(flag);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public Object n(@Nullable Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 10836, new Class[]{Bitmap.class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }
        // This returns load(bitmap), which reaches the base F_2 rather than the base n.
        return load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder n0(float f) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f)}, this, patchRedirect, false, 10834, new Class[]{float.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10834 with thumbnail(float).
        return thumbnail(f);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        // A null theme is passed on to GlideOptions.theme unchanged.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{theme}, this, patchRedirect, false, 10799, new Class[]{Resources.Theme.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).theme(theme);
        } else {
            g = new GlideOptions().apply(g).theme(theme);
        }
        return this;
    }

    @Override
    @CheckResult
    public RequestBuilder o_3() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10844, new Class[0], RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // This forwards to cloneRequest, which then asks PatchProxy again with the same id but
        // GlideRequest.class.
        return cloneRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder o0(@Nullable RequestBuilder requestBuilder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestBuilder}, this, patchRedirect, false, 10832, new Class[]{RequestBuilder.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10832 with thumbnail(RequestBuilder).
        return thumbnail(requestBuilder);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(float f) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(f)}, this, patchRedirect, false, 10834, new Class[]{float.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.n0, because n0 in this class forwards back here.
        return (GlideRequest<TranscodeType>) super.n0(f);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder p0(@Nullable RequestBuilder[] requestBuilders) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestBuilders}, this, patchRedirect, false, 10833, new Class[]{RequestBuilder[].class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        return thumbnails(requestBuilders);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestBuilder}, this, patchRedirect, false, 10832, new Class[]{RequestBuilder.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.o0, because o0 in this class forwards back here.
        return (GlideRequest<TranscodeType>) super.o0(requestBuilder);
    }

    @Override
    @CheckResult
    @NonNull
    public Object q(@Nullable Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 10835, new Class[]{Object.class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }
        // This returns load(obj), which reaches the base K_2 rather than the base q.
        return load(obj);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder q0(@NonNull TransitionOptions transitionOptions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{transitionOptions}, this, patchRedirect, false, 10829, new Class[]{TransitionOptions.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10829 with transition.
        return transition(transitionOptions);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequest<TranscodeType> thumbnails(@Nullable RequestBuilder<TranscodeType>... requestBuilders) {
        // The whole varargs array travels as a single entry of the args array, matched by
        // RequestBuilder[].class.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestBuilders}, this, patchRedirect, false, 10833, new Class[]{RequestBuilder[].class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.p0, because p0 in this class forwards back here.
        return (GlideRequest<TranscodeType>) super.p0(requestBuilders);
    }

    @Override
    @CheckResult
    @NonNull
    public Object r(@DrawableRes @Nullable @RawRes Integer resourceId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceId}, this, patchRedirect, false, 10841, new Class[]{Integer.class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }
        // This returns load(resourceId), which reaches the base J_2 rather than the base r.
        return load(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestOptions}, this, patchRedirect, false, 10828, new Class[]{RequestOptions.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.j, because j in this class forwards back to apply.
        return (GlideRequest<TranscodeType>) super.j(requestOptions);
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
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).timeout(timeout);
        } else {
            g = new GlideOptions().apply(g).timeout(timeout);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10814, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).dontAnimate();
        } else {
            g = new GlideOptions().apply(g).dontAnimate();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{transformation}, this, patchRedirect, false, 10821, new Class[]{Transformation.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            // This shares the name optionalTransform with the generic overload, but takes no
            // resource class and uses id 10821.
            g = ((GlideOptions) w()).optionalTransform(transformation);
        } else {
            g = new GlideOptions().apply(g).optionalTransform(transformation);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public Object t(@Nullable String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 10838, new Class[]{String.class}, Object.class);
        if (proxyResult.isSupport) {
            return proxyResult.result;
        }
        // This returns load(str), which reaches the base L_2 rather than the base t.
        return load(str);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterInside() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10818, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).optionalCenterInside();
        } else {
            g = new GlideOptions().apply(g).optionalCenterInside();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceClass, transformation}, this, patchRedirect, false, 10825, new Class[]{Class.class, Transformation.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            // This takes the same pair as the two-argument optionalTransform, but routes it to
            // transform under its own id.
            g = ((GlideOptions) w()).transform(resourceClass, transformation);
        } else {
            g = new GlideOptions().apply(g).transform(resourceClass, transformation);
        }
        return this;
    }

    @Override
    @NonNull
    public RequestBuilder u(@Nullable RequestBuilder requestBuilder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestBuilder}, this, patchRedirect, false, 10831, new Class[]{RequestBuilder.class}, RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // Shares id 10831 with errorRequest; only the reported return class differs.
        return errorRequest(requestBuilder);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10820, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).optionalCenterCrop();
        } else {
            g = new GlideOptions().apply(g).optionalCenterCrop();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transformations(@NonNull Transformation<Bitmap>... transformations) {
        // The varargs array is passed to the patch as one element, typed Transformation[].class.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{transformations}, this, patchRedirect, false, 10822, new Class[]{Transformation[].class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).transform(transformations);
        } else {
            g = new GlideOptions().apply(g).transform(transformations);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder v() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10786, new Class[0], RequestBuilder.class);
        if (proxyResult.isSupport) {
            return (RequestBuilder) proxyResult.result;
        }
        // This forwards to getDownloadOnlyRequest and shares its id 10786, reporting
        // RequestBuilder.class as the return class.
        return getDownloadOnlyRequest();
    }

    @CheckResult
    public GlideRequest<TranscodeType> cloneRequest() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10844, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // super.o_3 is required, because o_3 in this class forwards back here. clone, o_3 and this
        // method all use id 10844 and differ only in the return class they report.
        return (GlideRequest<TranscodeType>) super.o_3();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{transitionOptions}, this, patchRedirect, false, 10829, new Class[]{TransitionOptions.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        // This must stay super.q0, because q0 in this class forwards back here.
        return (GlideRequest<TranscodeType>) super.q0(transitionOptions);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> decodeClass) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{decodeClass}, this, patchRedirect, false, 10805, new Class[]{Class.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).decode(decodeClass);
        } else {
            g = new GlideOptions().apply(g).decode(decodeClass);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        // The flag is boxed as a Byte, 1 or 0, against boolean.class.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10789, new Class[]{boolean.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).useUnlimitedSourceGeneratorsPool(flag);
        } else {
            g = new GlideOptions().apply(g).useUnlimitedSourceGeneratorsPool(flag);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> useOriginalSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10810, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).override(Target.SIZE_ORIGINAL);
        } else {
            g = new GlideOptions().apply(g).override(Target.SIZE_ORIGINAL);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        // The flag is boxed as a Byte, 1 or 0, against boolean.class.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10788, new Class[]{boolean.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).useAnimationPool(flag);
        } else {
            g = new GlideOptions().apply(g).useAnimationPool(flag);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{strategy}, this, patchRedirect, false, 10791, new Class[]{DiskCacheStrategy.class}, GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).diskCacheStrategy(strategy);
        } else {
            g = new GlideOptions().apply(g).diskCacheStrategy(strategy);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalFitCenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10827, new Class[0], GlideRequest.class);
        if (proxyResult.isSupport) {
            return (GlideRequest<TranscodeType>) proxyResult.result;
        }
        if (w() instanceof GlideOptions) {
            g = ((GlideOptions) w()).optionalFitCenter();
        } else {
            g = new GlideOptions().apply(g).optionalFitCenter();
        }
        return this;
    }
}
