package com.evmeto.lib.image.loader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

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

import java.io.File;
import java.net.URL;

/**
 * Base of GlideRequests: the short method names (and the a/b fields for the Glide instance and
 * context) that GlideRequests was generated against, each doing the RequestManager call named in
 * its comment.
 */
public class GlideRequestsCompat extends RequestManager {
    public static PatchRedirect patchRedirect;

    /** The Glide instance. */
    protected final Glide a;
    /** The context requests are made with. */
    protected final Context b;

    public GlideRequestsCompat(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
        this.a = glide;
        this.b = context;
    }

    /** setRequestOptions(options) */
    public void V(@NonNull RequestOptions toSet) {
        super.setRequestOptions(toSet);
    }

    /** applyDefaultRequestOptions(options) */
    public RequestManager U(@NonNull RequestOptions options) {
        return super.applyDefaultRequestOptions(options);
    }

    /** setDefaultRequestOptions(options) */
    public RequestManager b(@NonNull RequestOptions options) {
        return super.setDefaultRequestOptions(options);
    }

    /** as(resourceClass) */
    public <ResourceType> RequestBuilder<ResourceType> c(@NonNull Class<ResourceType> resourceClass) {
        return super.as(resourceClass);
    }

    /** asBitmap() */
    public RequestBuilder<Bitmap> e() {
        return super.asBitmap();
    }

    /** asGif() */
    public RequestBuilder<GifDrawable> w() {
        return super.asGif();
    }

    /** asDrawable() */
    public RequestBuilder<Drawable> u() {
        return super.asDrawable();
    }

    /** downloadOnly() */
    public RequestBuilder<File> A() {
        return super.downloadOnly();
    }

    /** download(model) */
    public RequestBuilder<File> z(@Nullable Object model) {
        return super.download(model);
    }

    /** asFile() */
    public RequestBuilder<File> v() {
        return super.asFile();
    }

    /** load(bitmap) */
    public RequestBuilder<Drawable> E_2(@Nullable Bitmap bitmap) {
        return super.load(bitmap);
    }

    /** load(drawable) */
    public RequestBuilder<Drawable> F_2(@Nullable Drawable drawable) {
        return super.load(drawable);
    }

    /** load(uri) */
    public RequestBuilder<Drawable> G_2(@Nullable Uri uri) {
        return super.load(uri);
    }

    /** load(file) */
    public RequestBuilder<Drawable> H_2(@Nullable File file) {
        return super.load(file);
    }

    /** load(resourceId) */
    public RequestBuilder<Drawable> I_2(@Nullable Integer resourceId) {
        return super.load(resourceId);
    }

    /** load(model) */
    public RequestBuilder<Drawable> J_2(@Nullable Object model) {
        return super.load(model);
    }

    /** load(string) */
    public RequestBuilder<Drawable> K_2(@Nullable String string) {
        return super.load(string);
    }

    /** load(url) */
    public RequestBuilder<Drawable> L_2(@Nullable URL url) {
        return super.load(url);
    }

    /** load(bytes) */
    public RequestBuilder<Drawable> M_2(@Nullable byte[] bytes) {
        return super.load(bytes);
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
