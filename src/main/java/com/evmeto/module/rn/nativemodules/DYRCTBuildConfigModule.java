/*
 * Exposes build information to JS under the name DYBuildConfig. Fixed values come through
 * getConstants. Bundle info is fetched from the application's React host on each getBundleInfo
 * call and delivered through a promise.
 */
package com.evmeto.module.rn.nativemodules;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.module.rn.DYReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

@ReactModule(name = DYRCTBuildConfigModule.MODULE_NAME)
public class DYRCTBuildConfigModule extends DYBaseJavaModule{

    public static PatchRedirect patch$Redirect;

    public static final String MODULE_NAME = "DYBuildConfig";

    public DYRCTBuildConfigModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Override
    public Map<String, Object> getConstants() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, 3868, new Class[]{}, Map.class);
        if (proxyResult.isSupport) {
            return (Map<String, Object>) proxyResult.result;
        }
        // DEBUG goes out as a boolean, and the empty-string concatenation turns the version code
        // into a string, so a code of 123 reaches JS as "123".
        final Map<String, Object> constants = new HashMap<>();
        constants.put("DEBUG", DYEnvConfig.isDebug);
        constants.put("VERSION_CODE", "" + DYAppUtils.getVersionCode());
        return constants;
    }

    @ReactMethod
    public void getBundleInfo(Promise promise) {
        if (PatchProxy.proxy(new Object[]{promise}, this, patch$Redirect, false, 3869, new Class[]{Promise.class}, Void.TYPE).isSupport) {
            return;
        }
        // The promise is resolved with whatever the host returns and is never rejected here.
        promise.resolve(DYReactApplication.getInstance().getReactHost().getBundleInfo());
    }
}
