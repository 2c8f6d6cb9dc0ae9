// Stands in for the output of Glide's annotation processor (com.github.bumptech.glide:compiler),
// which the build does not run (-proc:none): the generated module that Glide loads by this name,
// registering the app's CustomCachingGlideModule and making Glide.with(...) return the app's
// GlideRequests (com.evmeto.lib.image.loader.glide).
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.evmeto.lib.image.loader.glide.CustomCachingGlideModule;
import com.evmeto.lib.image.loader.glide.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * Hands Glide's option, component and manifest-parsing hooks to the one CustomCachingGlideModule
 * built in either constructor, excludes no module classes, and has every RequestManager that Glide
 * builds created as a GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final CustomCachingGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new CustomCachingGlideModule();
    }

    public GeneratedAppGlideModuleImpl() {
        appGlideModule = new CustomCachingGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
