package com.evmeto.module.rn.jsmodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.JavaScriptModule;

/**
 * JS module DYRNActivityMessage: JS starts or stops listening to socket messages
 * (JsEventHelper.registerSocketMessage / unregisterSocketMessage).
 */
public interface DYRNActivityMessage extends JavaScriptModule {
    PatchRedirect patch$Redirect = null;

    void register();

    void unregister();
}
