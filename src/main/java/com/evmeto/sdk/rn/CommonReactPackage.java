/*
 * Hands React Native the native modules that JS code can call and registers no native view
 * managers.
 */
package com.evmeto.sdk.rn;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.rn.nativemodules.DYPerformanceManager;
import com.evmeto.module.rn.nativemodules.DYRCTBuildConfigModule;
import com.evmeto.module.rn.nativemodules.DYRCTCoreEventModule;
import com.evmeto.module.rn.nativemodules.DYRCTDeviceModule;
import com.evmeto.module.rn.nativemodules.DYRCTLogModule;
import com.evmeto.module.rn.nativemodules.DYRCTNavigatorModule;
import com.evmeto.module.rn.nativemodules.DYRCTToastModule;
import com.evmeto.module.rn.nativemodules.DYRNLoadTrackModule;
import com.evmeto.module.rn.nativemodules.DYRNManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's common native modules for every React page: build info, core events, device, log,
 * navigator, toast/loading, load tracking, JS callbacks and APM. First in DYReactHost's package
 * list.
 */
public class CommonReactPackage implements ReactPackage {
    public static PatchRedirect patchRedirect;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list and new module instances are made on every call, each bound to the context
        // passed in, so no module object is shared between React contexts.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DYRCTBuildConfigModule(reactContext));
        modules.add(new DYRCTCoreEventModule(reactContext));
        modules.add(new DYRCTDeviceModule(reactContext));
        modules.add(new DYRCTLogModule(reactContext));
        modules.add(new DYRCTNavigatorModule(reactContext));
        modules.add(new DYRCTToastModule(reactContext));
        modules.add(new DYRNLoadTrackModule(reactContext));
        modules.add(new DYRNManager(reactContext));
        modules.add(new DYPerformanceManager(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty immutable list: this package adds no native UI components.
        return Collections.emptyList();
    }
}
