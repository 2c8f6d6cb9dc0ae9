package com.evmeto.module.rn.nativeviews;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Package of the app's own native views (nativeviews). This build holds only the recycler list
 * pieces (adapter, item and wrapper views, events) and the loading dialog, with no view manager
 * to hand to React, so the package registers nothing yet.
 */
public class DYNativeViewPackage implements ReactPackage {
    public static PatchRedirect patchRedirect;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
