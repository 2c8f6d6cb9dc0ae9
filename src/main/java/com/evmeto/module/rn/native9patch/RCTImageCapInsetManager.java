/*
 * Exposes RCTImageCapInsetView to React Native under the component name RCTImageCapInset. React
 * Native calls createViewInstance for each element of that name, and calls setSource whenever the
 * element's source prop changes. The manager only pulls the uri string out of the prop and leaves
 * the loading to the view.
 */
package com.evmeto.module.rn.native9patch;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.annotation.Nonnull;

/**
 * @Description ViewManager for RCTImageCapInsetView
 */

public class RCTImageCapInsetManager extends SimpleViewManager<RCTImageCapInsetView> {
    public static PatchRedirect patch$Redirect;

    @Nonnull
    @Override
    public RCTImageCapInsetView createViewInstance(@Nonnull ThemedReactContext reactContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reactContext}, this, patch$Redirect, false, 3752, new Class[]{ThemedReactContext.class}, RCTImageCapInsetView.class);
        if (proxyResult.isSupport) {
            return (RCTImageCapInsetView) proxyResult.result;
        }
        return new RCTImageCapInsetView(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JS refers to the native component by this string, so renaming it breaks existing JS
        // usage.
        return "RCTImageCapInset";
    }

    @ReactProp(name = "source")
    public void setSource(RCTImageCapInsetView view, ReadableMap sourceMap) {
        if (PatchProxy.proxy(new Object[]{view, sourceMap}, this, patch$Redirect, false, 3753, new Class[]{RCTImageCapInsetView.class, ReadableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null source map leaves the view's current background as it is.
        if (sourceMap == null) {
            return;
        }
        // Only the uri key is read; any other keys in the source object are ignored.
        String imageUrl = sourceMap.getString("uri");
        view.setSource(imageUrl);
    }

}
