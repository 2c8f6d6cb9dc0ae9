/*
 * Registers the cap-inset image component with React Native, contributing no native modules and a
 * single view manager. Adding this package to the host's package list is what makes the
 * RCTImageCapInset component available to JS.
 */
package com.evmeto.module.rn.native9patch;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * @Description Module packager for RCTImageCapInsetManager
 */
public class RCTImageCapInsetPackage implements ReactPackage {
    public static PatchRedirect patchRedirect;

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reactContext}, this, patchRedirect, false, 3862, new Class[]{ReactApplicationContext.class}, List.class);
        if (proxyResult.isSupport) {
            return (List<NativeModule>) proxyResult.result;
        }
        // Nothing is exposed as a native module; the package's only contribution is the view
        // manager below.
        return Collections.emptyList();
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reactContext}, this, patchRedirect, false, 3863, new Class[]{ReactApplicationContext.class}, List.class);
        if (proxyResult.isSupport) {
            return (List<ViewManager>) proxyResult.result;
        }
        // A new manager instance is created on each call, so managers from different calls share
        // no instance state.
        return Arrays.<ViewManager>asList(new RCTImageCapInsetManager());
    }
}
