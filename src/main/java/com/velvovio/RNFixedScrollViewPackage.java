/*
 * Registers one React Native view manager and no native modules. The manager names the component
 * RNFixedScrollView and creates a new RNFixedScrollView for each instance React mounts.
 */
package com.velvovio;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Hands RNFixedScrollView to React as the "RNFixedScrollView" component.
 */
public class RNFixedScrollViewPackage implements ReactPackage {
    public static PatchRedirect patchRedirect;

    /**
     * The component name JS code uses for this view; getName returns it.
     */
    public static final String REACT_CLASS = "RNFixedScrollView";

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The package adds views only.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new RNFixedScrollViewManager());
    }

    /**
     * A ViewGroupManager, so React can place child views inside the scroll view.
     */
    public static class RNFixedScrollViewManager extends ViewGroupManager<RNFixedScrollView> {
        public static PatchRedirect patchRedirect;

        @Override
        public String getName() {
            return REACT_CLASS;
        }

        @Override
        public RNFixedScrollView createViewInstance(ThemedReactContext reactContext) {
            return new RNFixedScrollView(reactContext);
        }
    }
}
