// Stand-in for React Native (com.facebook.react.ReactInstanceManager), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns one React instance: builds its context from the registered packages when asked, follows
 * the host activity's life, and keeps the root views that show its pages. There is no JS engine:
 * the bundle is recorded as run, JS module calls are recorded (CatalystInstance.getJSCalls).
 */
public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application application;
    private final List<ReactPackage> packages;
    private final boolean useDeveloperSupport;
    @Nullable
    private final JSBundleLoader bundleLoader;
    @Nullable
    private final UIImplementationProvider uiImplementationProvider;
    @Nullable
    private final NativeModuleCallExceptionHandler nativeModuleCallExceptionHandler;
    private final List<ReactInstanceEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<ReactRootView> attachedRootViews = Collections.synchronizedList(new ArrayList<ReactRootView>());
    private final DevSupportManager devSupportManager;
    private volatile boolean hasStartedCreatingInitialContext;
    @Nullable
    private volatile ReactContext currentReactContext;
    @Nullable
    private UIImplementation uiImplementation;
    private List<ViewManager> viewManagers = new ArrayList<>();
    private LifecycleState lifecycleState;
    @Nullable
    private WeakReference<Activity> currentActivity;
    @Nullable
    private DefaultHardwareBackBtnHandler defaultBackButtonHandler;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        this.application = builder.application;
        this.packages = new ArrayList<>(builder.packages);
        this.useDeveloperSupport = builder.useDeveloperSupport;
        this.bundleLoader = builder.jsBundleLoader;
        this.uiImplementationProvider = builder.uiImplementationProvider;
        this.nativeModuleCallExceptionHandler = builder.nativeModuleCallExceptionHandler;
        this.lifecycleState = builder.initialLifecycleState;
        this.devSupportManager = new DevSupportManager() {
            @Override
            public void handleReloadJS() {
                recreateReactContextInBackground();
            }
        };
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        eventListeners.remove(listener);
    }

    public boolean hasStartedCreatingInitialContext() {
        return hasStartedCreatingInitialContext;
    }

    /**
     * Starts building the context once; it is ready on a later turn of the main thread, when the
     * instance listeners are told.
     */
    public void createReactContextInBackground() {
        if (hasStartedCreatingInitialContext) {
            return;
        }
        hasStartedCreatingInitialContext = true;
        // The context is built on the main thread, in a task posted by runOnUiThread. The library
        // builds it on a background thread and only hands the finished context to the main thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupReactContext(createReactContext());
            }
        });
    }

    /**
     * Drops the running context and builds a new one (developer reload).
     */
    public void recreateReactContextInBackground() {
        ReactContext old = currentReactContext;
        currentReactContext = null;
        if (old != null) {
            old.destroy();
        }
        hasStartedCreatingInitialContext = false;
        createReactContextInBackground();
    }

    private ReactApplicationContext createReactContext() {
        ReactMarker.logMarker(ReactMarkerConstants.CREATE_REACT_CONTEXT_START, null);
        ReactApplicationContext reactContext = new ReactApplicationContext(application);
        if (nativeModuleCallExceptionHandler != null) {
            reactContext.setNativeModuleCallExceptionHandler(nativeModuleCallExceptionHandler);
        }
        List<NativeModule> modules = new ArrayList<>();
        List<ViewManager> managers = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            try {
                modules.addAll(reactPackage.createNativeModules(reactContext));
                managers.addAll(reactPackage.createViewManagers(reactContext));
            } catch (Exception e) {
                reactContext.handleException(e);
            }
        }
        viewManagers = managers;
        if (uiImplementationProvider != null) {
            uiImplementation = uiImplementationProvider.createUIImplementation(reactContext, managers, new EventDispatcher(reactContext), -1);
        }
        CatalystInstanceImpl catalystInstance = new CatalystInstanceImpl(reactContext, modules, bundleLoader);
        reactContext.initializeWithInstance(catalystInstance);
        for (NativeModule module : catalystInstance.getNativeModules()) {
            module.initialize();
        }
        // No script runs here, so JS-side setup that normally follows bundle loading never
        // happens. Only the native modules' initialize calls take effect.
        catalystInstance.runJSBundle();
        ReactMarker.logMarker(ReactMarkerConstants.CREATE_REACT_CONTEXT_END, null);
        return reactContext;
    }

    private void setupReactContext(ReactApplicationContext reactContext) {
        currentReactContext = reactContext;
        Activity activity = getCurrentActivity();
        if (lifecycleState == LifecycleState.RESUMED) {
            reactContext.onHostResume(activity);
        }
        for (ReactInstanceEventListener listener : eventListeners) {
            listener.onReactContextInitialized(reactContext);
        }
    }

    @Nullable
    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(packages);
    }

    public List<ViewManager> getViewManagers() {
        return new ArrayList<>(viewManagers);
    }

    @Nullable
    public UIImplementation getUIImplementation() {
        return uiImplementation;
    }

    public boolean getUseDeveloperSupport() {
        return useDeveloperSupport;
    }

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    @Nullable
    private Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void onHostResume(Activity activity, @Nullable DefaultHardwareBackBtnHandler defaultBackButtonHandler) {
        this.currentActivity = activity == null ? null : new WeakReference<>(activity);
        this.defaultBackButtonHandler = defaultBackButtonHandler;
        this.lifecycleState = LifecycleState.RESUMED;
        ReactContext reactContext = currentReactContext;
        if (reactContext != null) {
            reactContext.onHostResume(activity);
        }
    }

    public void onHostResume(Activity activity) {
        onHostResume(activity, null);
    }

    public void onHostPause() {
        lifecycleState = LifecycleState.BEFORE_RESUME;
        defaultBackButtonHandler = null;
        ReactContext reactContext = currentReactContext;
        if (reactContext != null) {
            reactContext.onHostPause();
        }
    }

    /**
     * Only the current activity pauses the instance.
     */
    public void onHostPause(Activity activity) {
        // When a different activity is passed, this stub quietly ignores it. The library asserts
        // that the paused activity is the current one and fails otherwise.
        if (activity == getCurrentActivity()) {
            onHostPause();
        }
    }

    public void onHostDestroy() {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        currentActivity = null;
        ReactContext reactContext = currentReactContext;
        if (reactContext != null) {
            reactContext.onHostDestroy();
        }
    }

    /**
     * Only the current activity ends the instance's host.
     */
    public void onHostDestroy(Activity activity) {
        if (activity == getCurrentActivity()) {
            onHostDestroy();
        }
    }

    /**
     * Tells JS of the back key ("hardwareBackPress"); no JS handles it here, so the host's default
     * back handling runs.
     */
    public void onBackPressed() {
        ReactContext reactContext = currentReactContext;
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
        }
        // Here the default back handler runs every time, even while a context exists. In the
        // library it runs directly only when there is no context; otherwise JS decides and calls
        // back if it does not handle the press.
        DefaultHardwareBackBtnHandler handler = defaultBackButtonHandler;
        if (handler != null) {
            handler.invokeDefaultOnBackPressed();
        }
    }

    public void onNewIntent(Intent intent) {
        ReactContext reactContext = currentReactContext;
        if (reactContext != null && intent != null && intent.getData() != null) {
            // The event is sent for any intent that carries data, whatever its action, and the
            // intent is not passed on to the context. The library emits "url" only for view
            // intents and also forwards every new intent to the context's listeners.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("url", intent.getDataString());
        }
    }

    /**
     * Results are dropped here. The library passes them on to the context's activity event
     * listeners.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * The developer menu; there is no packager to talk to here.
     */
    public void showDevOptionsDialog() {
    }

    public void attachRootView(ReactRootView rootView) {
        if (!attachedRootViews.contains(rootView)) {
            attachedRootViews.add(rootView);
        }
    }

    public void detachRootView(ReactRootView rootView) {
        attachedRootViews.remove(rootView);
    }

    public List<ReactRootView> getAttachedRootViews() {
        synchronized (attachedRootViews) {
            return new ArrayList<>(attachedRootViews);
        }
    }

    public void destroy() {
        onHostDestroy();
        ReactContext reactContext = currentReactContext;
        currentReactContext = null;
        hasStartedCreatingInitialContext = false;
        attachedRootViews.clear();
        if (reactContext != null) {
            reactContext.destroy();
        }
    }
}
