/*
 * Registers DYReactBridge with React Native as a lazily created native module. getNativeModules
 * returns a one-element list whose ModuleSpec holds a Provider for DYReactBridge. The provider's
 * get delegates to createModule, which builds a DYReactBridge on the context captured from
 * getNativeModules. Module info for lazy registration comes from LazyReactPackage's reflection
 * lookup. Each method first consults PatchProxy.proxy and returns its result when isSupport is
 * set.
 */
package com.evmeto.sdk.rn;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

public class DYReactPackage extends LazyReactPackage {

    public static PatchRedirect patchRedirect;

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 3801, new Class[]{ReactApplicationContext.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        // Arrays.asList gives a fixed-size list, so callers cannot add modules to it.
        return Arrays.asList(
                ModuleSpec.nativeModuleSpec(DYReactBridge.class,
                        new Provider<NativeModule>() {

                            public static PatchRedirect patchRedirect;

                            public NativeModule createModule() {
                                PatchProxyResult moduleResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3533, new Class[0], NativeModule.class);
                                if (moduleResult.isSupport) {
                                    return (NativeModule) moduleResult.result;
                                }
                                // Each call builds a new DYReactBridge, each with its own
                                // DYBridge, rather than reusing an instance.
                                return new DYReactBridge(context);
                            }

                            @Override
                            public NativeModule get() {
                                PatchProxyResult moduleResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3533, new Class[0], Object.class);
                                if (moduleResult.isSupport) {
                                    return (NativeModule) moduleResult.result;
                                }
                                // get and createModule produce the same result on the unproxied
                                // path; get only adds its own proxy check before delegating.
                                return createModule();
                            }
                        }
                )
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3802, new Class[0], ReactModuleInfoProvider.class);
        if (result.isSupport) {
            return (ReactModuleInfoProvider) result.result;
        }
        // Module info is not built here; LazyReactPackage looks it up by reflection for this
        // package.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
