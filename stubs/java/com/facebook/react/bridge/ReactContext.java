// Stand-in for React Native (com.facebook.react.bridge.ReactContext), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;

import com.facebook.react.common.LifecycleState;

import java.lang.ref.WeakReference;

/**
 * Context of a running React instance: reaches the bridge (JS modules, native modules) and knows
 * the host activity and its state.
 */
public class ReactContext extends ContextWrapper {
    @Nullable
    private CatalystInstance catalystInstance;
    @Nullable
    private WeakReference<Activity> currentActivity;
    @Nullable
    private NativeModuleCallExceptionHandler nativeModuleCallExceptionHandler;
    private LifecycleState lifecycleState = LifecycleState.BEFORE_CREATE;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance catalystInstance) {
        this.catalystInstance = catalystInstance;
    }

    public CatalystInstance getCatalystInstance() {
        if (catalystInstance == null) {
            throw new IllegalStateException("Trying to call a JS/native module before the React instance was created");
        }
        return catalystInstance;
    }

    public boolean hasActiveCatalystInstance() {
        return catalystInstance != null && !catalystInstance.isDestroyed();
    }

    /**
     * A proxy of the JS module: each call is recorded by the catalyst instance (see
     * CatalystInstance.getJSCalls).
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return getCatalystInstance().getJSModule(jsInterface);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return getCatalystInstance().getNativeModule(nativeModuleInterface);
    }

    public void setNativeModuleCallExceptionHandler(@Nullable NativeModuleCallExceptionHandler handler) {
        this.nativeModuleCallExceptionHandler = handler;
    }

    /**
     * Passes an exception thrown inside a native module call to the handler; without one it is
     * thrown on.
     */
    public void handleException(Exception e) {
        if (nativeModuleCallExceptionHandler != null) {
            nativeModuleCallExceptionHandler.handleException(e);
        } else if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
        } else {
            throw new RuntimeException(e);
        }
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public void onHostResume(@Nullable Activity activity) {
        lifecycleState = LifecycleState.RESUMED;
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public void onHostPause() {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy() {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        currentActivity = null;
    }

    public void destroy() {
        if (catalystInstance != null) {
            catalystInstance.destroy();
        }
    }
}
