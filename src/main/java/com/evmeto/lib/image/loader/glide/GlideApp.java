/*
 * Static entry point that mirrors Glide's own static API. Each method first hands its arguments to
 * PatchProxy and, unless that reports isSupport, forwards to the matching Glide call. PatchProxy
 * receives a null instance and true here because every method is static. The with overloads cast
 * the RequestManager returned by Glide to GlideRequests, so they work only when Glide produces
 * that subclass; otherwise the cast throws ClassCastException.
 */
package com.evmeto.lib.image.loader.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.File;

public final class GlideApp {

    /**
     * Shared by every static method here and passed to each PatchProxy.proxy call, which also gets
     * a distinct numeric id per method.
     */
    public static PatchRedirect patchRedirect;

    @NonNull
    public static Glide get(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 10623, new Class[]{Context.class}, Glide.class);
        // Returns the process-wide Glide instance, which Glide creates on first use.
        return result.isSupport ? (Glide) result.result : Glide.get(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 10621, new Class[]{Context.class}, File.class);
        // May be null because Glide returns null when the app's cache directory cannot be
        // resolved.
        return result.isSupport ? (File) result.result : Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getNamedPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, cacheName}, null, patchRedirect, true, 10622, new Class[]{Context.class, String.class}, File.class);
        // Same lookup as getPhotoCacheDir, but for a subfolder named cacheName inside the app
        // cache directory.
        return result.isSupport ? (File) result.result : Glide.getPhotoCacheDir(context, cacheName);
    }

    @VisibleForTesting
    @SuppressLint({"VisibleForTests"})
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        if (PatchProxy.proxy(new Object[]{context, builder}, null, patchRedirect, true, 10625, new Class[]{Context.class, GlideBuilder.class}, Void.TYPE).isSupport) {
            return;
        }
        // Installs a Glide singleton built from the given builder; the annotation marks this as
        // test-only.
        Glide.init(context, builder);
    }

    @Deprecated
    @VisibleForTesting
    @SuppressLint({"VisibleForTests"})
    public static void tearDownGlide(Glide glide) {
        if (PatchProxy.proxy(new Object[]{glide}, null, patchRedirect, true, 10624, new Class[]{Glide.class}, Void.TYPE).isSupport) {
            return;
        }
        // This passes the given instance to Glide.init, which installs it as the Glide singleton;
        // nothing is torn down here.
        Glide.init(glide);
    }

    @VisibleForTesting
    @SuppressLint({"VisibleForTests"})
    public static void tearDown() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10626, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Releases the current Glide singleton, so the next Glide.get builds a fresh one.
        Glide.tearDown();
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 10629, new Class[]{FragmentActivity.class}, GlideRequests.class);
        // Requests are scoped to this activity's lifecycle. The remaining overloads do the same
        // for an androidx Fragment, a platform Activity, a Context, a View and a platform
        // Fragment, with Glide.with choosing the scope in each case.
        return result.isSupport ? (GlideRequests) result.result : (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull androidx.fragment.app.Fragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, null, patchRedirect, true, 10631, new Class[]{androidx.fragment.app.Fragment.class}, GlideRequests.class);
        return result.isSupport ? (GlideRequests) result.result : (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 10628, new Class[]{Activity.class}, GlideRequests.class);
        return result.isSupport ? (GlideRequests) result.result : (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 10627, new Class[]{Context.class}, GlideRequests.class);
        // For a Context that is not an Activity, Glide binds the requests to the application
        // lifecycle instead of a screen.
        return result.isSupport ? (GlideRequests) result.result : (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 10632, new Class[]{View.class}, GlideRequests.class);
        // Glide finds the Fragment or Activity that hosts the view and scopes the requests to it.
        return result.isSupport ? (GlideRequests) result.result : (GlideRequests) Glide.with(view);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        // This overload takes the platform android.app.Fragment, which is a separate type from the
        // androidx overload above.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, null, patchRedirect, true, 10630, new Class[]{Fragment.class}, GlideRequests.class);
        return result.isSupport ? (GlideRequests) result.result : (GlideRequests) Glide.with(fragment);
    }
}
