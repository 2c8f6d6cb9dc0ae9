/*
 * Abstract base that keeps the Context given at construction; each subclass answers
 * shouldIntercept with its own boolean test.
 */
package com.dranorex.module.home.tag.interceptor;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;

public abstract class LaunchInterceptor {
    public static PatchRedirect patchRedirect;
    public Context context;

    public LaunchInterceptor(Context context) {
        this.context = context;
    }

    public abstract boolean shouldIntercept();
}
