/*
 * Supplies React Native with one native module, DYRCTVideoControlModule, and one view manager,
 * VideoViewManager. Each call creates new instances for the given application context.
 */
package com.video;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.video.module.DYRCTVideoControlModule;

import java.util.Arrays;
import java.util.List;

/**
 * The app's video for React pages: the "DYRCTVideo" view and the "DYRCTVideoControl" module.
 */
public class DYReactVideoPackage implements ReactPackage {
    public static PatchRedirect patchRedirect;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The control module gets the application context so it can reach the video views.
        return Arrays.<NativeModule>asList(new DYRCTVideoControlModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new VideoViewManager());
    }
}
