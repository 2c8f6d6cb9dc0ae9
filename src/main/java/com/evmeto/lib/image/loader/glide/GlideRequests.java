/*
 * Gives Glide a RequestManager whose builder methods return GlideRequest and whose stored options
 * are GlideOptions, so callers keep the typed API. Each of the nineteen methods first calls
 * PatchProxy.proxy with its own id, from 10873 through 10891 with none repeated. When no patch
 * takes the call, the method runs the inherited RequestManager code, or builds the builder itself
 * in as(). The only state added here is the static patchRedirect, which every instance and every
 * method passes along. Construction only forwards to RequestManager.
 */
package com.evmeto.lib.image.loader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;
import java.net.URL;

/**
 * Every method first offers its arguments to PatchProxy under a fixed numeric id. When the result
 * reports isSupport, proxy.result is returned and the body is skipped. Each method overrides the
 * RequestManager method of the same name, so callers that hold a plain RequestManager still get
 * GlideRequest builders.
 */
public class GlideRequests extends RequestManager {
    /**
     * This field is static, so whatever it holds applies to every GlideRequests instance at once.
     * Each proxy call passes it next to this and the method's id.
     */
    public static PatchRedirect patchRedirect;

    /**
     * Unlike the methods, the constructor has no PatchProxy gate. Its four arguments go unchanged
     * to RequestManager, which keeps the glide and context fields that as() reads later.
     */
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Plain RequestOptions are wrapped so the stored options are always GlideOptions.
    @Override
    public void setRequestOptions(@NonNull RequestOptions toAdd) {
        // The return type is given as Void.TYPE because the method is void. A handled call returns
        // before either branch runs, so no wrapping happens.
        if (PatchProxy.proxy(new Object[]{toAdd}, this, patchRedirect, false, 10891, new Class[]{RequestOptions.class}, Void.TYPE).isSupport) {
            return;
        }
        // A GlideOptions instance is stored as it is. Any other RequestOptions is merged into a
        // new GlideOptions first, so later reads can treat the stored options as GlideOptions.
        if (toAdd instanceof GlideOptions) {
            super.setRequestOptions(toAdd);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toAdd));
        }
    }

    @Override
    public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions other) {
        // The arguments to proxy are, in order: the argument values, the receiver, the shared
        // redirect, a false flag, the id, the parameter types and the return type. Every other
        // method here follows the same layout.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, patchRedirect, false, 10875, new Class[]{RequestOptions.class}, GlideRequests.class);
        // This must call super.applyDefaultRequestOptions; without super it would call itself. The
        // cast assumes the inherited call returns this manager's own type.
        return proxy.isSupport ? (GlideRequests) proxy.result : (GlideRequests) super.applyDefaultRequestOptions(other);
    }

    @Override
    public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions toApply) {
        // This has the same shape as applyDefaultRequestOptions, but uses id 10874 and
        // RequestManager's set variant.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{toApply}, this, patchRedirect, false, 10874, new Class[]{RequestOptions.class}, GlideRequests.class);
        // super is needed, or this method would call itself. The cast narrows the RequestManager
        // result to GlideRequests.
        return proxy.isSupport ? (GlideRequests) proxy.result : (GlideRequests) super.setDefaultRequestOptions(toApply);
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The builder receives this manager together with the inherited glide and context fields.
        // Requests started from it therefore belong to this manager.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceClass}, this, patchRedirect, false, 10873, new Class[]{Class.class}, GlideRequest.class);
        // A new GlideRequest is built on every call, so builders are not shared between callers
        // unless a patch returns one.
        return proxy.isSupport ? (GlideRequest) proxy.result : new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        // In Glide, RequestManager's as* methods build their requests through as(Class), which
        // this class overrides. That is what lets the GlideRequest cast succeed.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10876, new Class[0], GlideRequest.class);
        // The call goes to super.asBitmap() on purpose; without super it would come back here. The
        // cast throws ClassCastException unless the inherited call returns a GlideRequest.
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<GifDrawable> asGif() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10877, new Class[0], GlideRequest.class);
        // The pattern is the same as asBitmap, with id 10877 and a GifDrawable builder.
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.asGif();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10878, new Class[0], GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // A null bitmap is still packed as a one-element array, Object[]{null}. The argument count
        // therefore always matches the single Bitmap.class entry.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 10879, new Class[]{Bitmap.class}, GlideRequest.class);
        // super is required here; without it load(bitmap) would call this method again. The same
        // rule applies to each load overload.
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10880, new Class[]{Drawable.class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String string) {
        // A call such as load("a.png") arrives here with id 10881. It then goes to
        // RequestManager.load(String), and the Drawable builder it returns is cast back.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{string}, this, patchRedirect, false, 10881, new Class[]{String.class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, 10882, new Class[]{Uri.class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 10883, new Class[]{File.class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Integer integer) {
        // In Glide, an Integer model is taken as an Android resource id. The boxed value is passed
        // through without any change.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{integer}, this, patchRedirect, false, 10884, new Class[]{Integer.class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.load(integer);
    }

    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10885, new Class[]{URL.class}, GlideRequest.class);
        // Deprecated, as RequestManager.load(URL) is.
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable byte[] bytes) {
        // byte[].class in the type array tells this overload apart from the Object overload. The
        // patch side sees id 10886 rather than 10887.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, this, patchRedirect, false, 10886, new Class[]{byte[].class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.load(bytes);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Java picks the overload by the argument's static type when the code is compiled. For
        // example, load((Object) "a.png") reaches this method with id 10887, not the String
        // overload with 10881.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{model}, this, patchRedirect, false, 10887, new Class[]{Object.class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> downloadOnly() {
        // downloadOnly takes no model and yields a File builder. The model is supplied later on
        // the returned request.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10888, new Class[0], GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.downloadOnly();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> download(@Nullable Object model) {
        // This version takes the model at once, unlike downloadOnly. A null model is passed on to
        // super as it is.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{model}, this, patchRedirect, false, 10889, new Class[]{Object.class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.download(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> asFile() {
        // With id 10890, this is the last builder method, and only setRequestOptions uses a higher
        // id. The result is a File builder taken from RequestManager.asFile.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10890, new Class[0], GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.asFile();
    }
}
