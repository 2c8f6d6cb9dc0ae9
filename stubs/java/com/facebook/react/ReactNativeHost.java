// Stand-in for React Native (com.facebook.react.ReactNativeHost), written from the project's calls: no JS engine; the container and
// the bridge record what the app registers and sends.
package com.facebook.react;

import android.app.Application;

import androidx.annotation.Nullable;

import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.List;

/**
 * Holds the app's ReactInstanceManager, built on first use from the packages and bundle the
 * subclass names.
 */
public abstract class ReactNativeHost {
    private final Application application;
    @Nullable
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = createReactInstanceManager();
        }
        return reactInstanceManager;
    }

    public boolean hasInstance() {
        return reactInstanceManager != null;
    }

    public void clear() {
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    public ReactInstanceManager createReactInstanceManager() {
        // No JS executor factory is passed to the builder. The library's host normally supplies
        // one from an overridable method.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(application)
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        String jsBundleFile = getJSBundleFile();
        if (jsBundleFile != null) {
            builder.setJSBundleLoader(com.facebook.react.bridge.JSBundleLoader.createFileLoader(jsBundleFile));
        } else {
            builder.setBundleAssetName(getBundleAssetName());
        }
        return builder.build();
    }

    public final Application getApplication() {
        return application;
    }

    @Nullable
    public RedBoxHandler getRedBoxHandler() {
        return null;
    }

    public UIImplementationProvider getUIImplementationProvider() {
        return new UIImplementationProvider();
    }

    public String getJSMainModuleName() {
        return "index.android";
    }

    @Nullable
    public String getJSBundleFile() {
        return null;
    }

    @Nullable
    public String getBundleAssetName() {
        return "index.android.bundle";
    }

    public abstract boolean getUseDeveloperSupport();

    public abstract List<ReactPackage> getPackages();
}
