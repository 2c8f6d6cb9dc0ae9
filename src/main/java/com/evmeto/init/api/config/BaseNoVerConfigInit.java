/*
 * Base for configs refreshed without a version: refresh ignores the version and calls onUpdate,
 * onStart does nothing, and no observable is ever created.
 */
package com.evmeto.init.api.config;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;

import rx.Observable;

public abstract class BaseNoVerConfigInit extends BaseDynamicsConfigInit {
    public static PatchRedirect patchRedirect;

    @Override
    public void refresh(@Nullable String version) {
        onUpdate();
    }

    public abstract void onUpdate();

    @Override
    public void onStart() {
    }

    @Override
    public Observable<String> createObservable() {
        return null;
    }
}
