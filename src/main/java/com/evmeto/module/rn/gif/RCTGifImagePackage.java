/*
 * Adds the GIF image support to React Native as a package that gives no native modules and one
 * view manager, RCTGifImageManager, unless the patch proxy supplies the lists.
 */
package com.evmeto.module.rn.gif;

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

public class RCTGifImagePackage implements ReactPackage {

    public static PatchRedirect patchRedirect;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactContext}, this, patchRedirect, false, 3561, new Class[]{ReactApplicationContext.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        }

        // Collections.emptyList() is immutable, so callers cannot add modules to the returned
        // list.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reactContext}, this, patchRedirect, false, 3562, new Class[]{ReactApplicationContext.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        }

        // A new RCTGifImageManager is made on every call, and Arrays.asList returns a fixed-size
        // list.
        return Arrays.<ViewManager>asList(new RCTGifImageManager());
    }
}
