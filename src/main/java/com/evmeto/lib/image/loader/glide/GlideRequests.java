package com.evmeto.lib.image.loader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
 * reports isSupport, proxy.result is returned and the body is skipped. The overrides of the
 * inherited single-letter methods only forward into the typed methods here, so callers that hold a
 * plain RequestManager still get GlideRequest builders.
 */
public class GlideRequests extends GlideRequestsCompat {
    /**
     * Static and shared by every instance; each proxy call passes it along with its id.
     */
    public static PatchRedirect patchRedirect;

    /**
     * There is no proxy check in the constructor; the arguments go straight to the superclass.
     */
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Plain RequestOptions are wrapped so the stored options are always GlideOptions.
    @Override
    public void V(@NonNull RequestOptions toAdd) {
        // A patch that claims 10891 replaces the whole method, so the wrapping below does not
        // happen either.
        if (PatchProxy.proxy(new Object[]{toAdd}, this, patchRedirect, false, 10891, new Class[]{RequestOptions.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null argument fails the instanceof test and takes the wrapping branch.
        if (toAdd instanceof GlideOptions) {
            super.V(toAdd);
        } else {
            super.V(new GlideOptions().apply(toAdd));
        }
    }

    public GlideRequests applyDefaultOptions(@NonNull RequestOptions other) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, patchRedirect, false, 10875, new Class[]{RequestOptions.class}, GlideRequests.class);
        // U() forwards here, so this must call super.U to avoid a loop. The cast assumes the
        // inherited call returns this manager's own type.
        return proxy.isSupport ? (GlideRequests) proxy.result : (GlideRequests) super.U(other);
    }

    public GlideRequests applyOptions(@NonNull RequestOptions toApply) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{toApply}, this, patchRedirect, false, 10874, new Class[]{RequestOptions.class}, GlideRequests.class);
        // b() forwards here, so super.b is needed to avoid a loop. The cast narrows the
        // RequestManager result to GlideRequests.
        return proxy.isSupport ? (GlideRequests) proxy.result : (GlideRequests) super.b(toApply);
    }

    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceClass}, this, patchRedirect, false, 10873, new Class[]{Class.class}, GlideRequest.class);
        // A new GlideRequest is built on every call, so builders are not shared between callers
        // unless a patch returns one. c() forwards here.
        return proxy.isSupport ? (GlideRequest) proxy.result : new GlideRequest<ResourceType>(a, this, resourceClass, b);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10876, new Class[0], GlideRequest.class);
        // The call goes to super.e() on purpose, because e() is overridden to come back here. The
        // cast throws ClassCastException unless the inherited call returns a GlideRequest.
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.e();
    }

    @CheckResult
    @NonNull
    public GlideRequest<GifDrawable> asGif() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10877, new Class[0], GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.w();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10878, new Class[0], GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.u();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 10879, new Class[]{Bitmap.class}, GlideRequest.class);
        // super is required here, because both E_2 and n route back into this method. The same
        // rule applies to each load overload.
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.E_2(bitmap);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10880, new Class[]{Drawable.class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.F_2(drawable);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 10881, new Class[]{String.class}, GlideRequest.class);
        // Null is passed through unchanged; no load overload in this class checks its argument.
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.K_2(str);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, 10882, new Class[]{Uri.class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.G_2(uri);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 10883, new Class[]{File.class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.H_2(file);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Integer integer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{integer}, this, patchRedirect, false, 10884, new Class[]{Integer.class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.I_2(integer);
    }

    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10885, new Class[]{URL.class}, GlideRequest.class);
        // Kept deprecated in step with L_2 and d, which forward here.
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.L_2(url);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable byte[] bytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, this, patchRedirect, false, 10886, new Class[]{byte[].class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.M_2(bytes);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 10887, new Class[]{Object.class}, GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.J_2(obj);
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> asFile() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10888, new Class[0], GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.A();
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> asFile(@Nullable Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 10889, new Class[]{Object.class}, GlideRequest.class);
        // z() forwards here, so the inherited z must be reached through super.
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.z(obj);
    }

    @CheckResult
    @NonNull
    public GlideRequest<File> asFileTyped() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10890, new Class[0], GlideRequest.class);
        return proxy.isSupport ? (GlideRequest) proxy.result : (GlideRequest) super.v();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder u() {
        // The id and parameter types repeat those of asDrawable(); only the requested return type
        // differs. If either signature changes, keep both in step.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10878, new Class[0], RequestBuilder.class);
        // This must stay a call to asDrawable(), which reaches the inherited version through
        // super.u(). If asDrawable() called u() without super, the two would recurse until the
        // stack overflows. The same pairing holds for every forwarding override below and its
        // typed counterpart.
        return proxy.isSupport ? (RequestBuilder) proxy.result : asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder e() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10876, new Class[0], RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder w() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10877, new Class[0], RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : asGif();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder E_2(@Nullable Bitmap bitmap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 10879, new Class[]{Bitmap.class}, RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder F_2(@Nullable Drawable drawable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10880, new Class[]{Drawable.class}, RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder G_2(@Nullable Uri uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, 10882, new Class[]{Uri.class}, RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder H_2(@Nullable File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 10883, new Class[]{File.class}, RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder I_2(@Nullable Integer num) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{num}, this, patchRedirect, false, 10884, new Class[]{Integer.class}, RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : load(num);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder K_2(@Nullable String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 10881, new Class[]{String.class}, RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : load(str);
    }

    @Override
    @Deprecated
    @CheckResult
    public RequestBuilder L_2(@Nullable URL url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10885, new Class[]{URL.class}, RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder M_2(@Nullable byte[] bytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, this, patchRedirect, false, 10886, new Class[]{byte[].class}, RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : load(bytes);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder J_2(@Nullable Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 10887, new Class[]{Object.class}, RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : load(obj);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder A() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10888, new Class[0], RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : asFile();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder z(@Nullable Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 10889, new Class[]{Object.class}, RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : asFile(obj);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder v() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10890, new Class[0], RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : asFileTyped();
    }

    @Override
    public RequestManager b(@NonNull RequestOptions toApply) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{toApply}, this, patchRedirect, false, 10874, new Class[]{RequestOptions.class}, RequestManager.class);
        return proxy.isSupport ? (RequestManager) proxy.result : applyOptions(toApply);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder c(@NonNull Class resourceClass) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceClass}, this, patchRedirect, false, 10873, new Class[]{Class.class}, RequestBuilder.class);
        return proxy.isSupport ? (RequestBuilder) proxy.result : as(resourceClass);
    }

    @Override
    public RequestManager U(@NonNull RequestOptions other) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, patchRedirect, false, 10875, new Class[]{RequestOptions.class}, RequestManager.class);
        return proxy.isSupport ? (RequestManager) proxy.result : applyDefaultOptions(other);
    }

    @Override
    @CheckResult
    @NonNull
    public Object n(@Nullable Bitmap bitmap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 10879, new Class[]{Bitmap.class}, Object.class);
        // The Object-returning overrides n, g, i, h, r, q, t, f and d reuse the ids of the
        // matching load overloads (10879 here). They return the same GlideRequest that load gives.
        return proxy.isSupport ? proxy.result : load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public Object g(@Nullable byte[] bytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, this, patchRedirect, false, 10886, new Class[]{byte[].class}, Object.class);
        return proxy.isSupport ? proxy.result : load(bytes);
    }

    @Override
    @CheckResult
    @NonNull
    public Object i(@Nullable Drawable drawable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 10880, new Class[]{Drawable.class}, Object.class);
        return proxy.isSupport ? proxy.result : load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public Object h(@Nullable File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, this, patchRedirect, false, 10883, new Class[]{File.class}, Object.class);
        return proxy.isSupport ? proxy.result : load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public Object r(@Nullable Integer num) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{num}, this, patchRedirect, false, 10884, new Class[]{Integer.class}, Object.class);
        return proxy.isSupport ? proxy.result : load(num);
    }

    @Override
    @CheckResult
    @NonNull
    public Object q(@Nullable Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 10887, new Class[]{Object.class}, Object.class);
        return proxy.isSupport ? proxy.result : load(obj);
    }

    @Override
    @CheckResult
    @NonNull
    public Object t(@Nullable String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 10881, new Class[]{String.class}, Object.class);
        return proxy.isSupport ? proxy.result : load(str);
    }

    @Override
    @CheckResult
    @NonNull
    public Object f(@Nullable Uri uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, 10882, new Class[]{Uri.class}, Object.class);
        return proxy.isSupport ? proxy.result : load(uri);
    }

    @Override
    @Deprecated
    @CheckResult
    public Object d(@Nullable URL url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10885, new Class[]{URL.class}, Object.class);
        return proxy.isSupport ? proxy.result : load(url);
    }
}
