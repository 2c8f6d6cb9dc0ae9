/*
 * Abstract configuration that a host subclasses to supply application, engine and rendering
 * settings; engineLifecycleListener is a plain field assigned directly, not an abstract getter.
 */
package com.dranorex.sdk.flutter.base;

import android.app.Application;

import com.evmeto.lib.huskar.base.PatchRedirect;

import io.flutter.embedding.android.RenderMode;

public abstract class FlutterConfig {
    public static PatchRedirect patchRedirect;

    public abstract Application getApplication();

    public abstract boolean isDebug();

    public abstract String getEngineId();

    public abstract RenderMode getRenderMode();
    public abstract int getCacheSize();



    public abstract String getInitialRoute();


    public FlutterSingleton.EngineLifecycleListener engineLifecycleListener;
}
