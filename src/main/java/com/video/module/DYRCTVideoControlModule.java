/*
 * Native module that React Native exposes to JS as DYRCTVideoControl, reachable through
 * NativeModules by that name. Its one JS-callable method, destory, only logs the media id it
 * receives, and nothing is returned to JS.
 */
package com.video.module;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.rn.nativemodules.DYBaseJavaModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.orhanobut.logger.MasterLog;

import javax.annotation.Nonnull;

@ReactModule(name = DYRCTVideoControlModule.MODULE_NAME)
public class DYRCTVideoControlModule extends DYBaseJavaModule {
    public static PatchRedirect patch$Redirect;
    public static final String MODULE_NAME = "DYRCTVideoControl";

    public DYRCTVideoControlModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * JS must use this exact spelling, since the bridge exposes each method under its Java name;
     * being void, it runs asynchronously from the caller's view.
     */
    @ReactMethod
    public void destory(String mediaId) {
        MasterLog.d("ReactNativeJS", "DYRCTVideoControl,destory" + mediaId);
    }
}
