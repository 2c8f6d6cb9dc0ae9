/*
 * Declares a JavaScript-side module that Java calls through the React Native bridge to register or
 * unregister.
 */
package com.evmeto.module.rn.jsmodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.JavaScriptModule;

/**
 * Activity信息接收器
 */
public interface DYRNFramework_ActivityMessage extends JavaScriptModule {
    PatchRedirect patch$Redirect = null;

    void register();

    void unregister();
}
