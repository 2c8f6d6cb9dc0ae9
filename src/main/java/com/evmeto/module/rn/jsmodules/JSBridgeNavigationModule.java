package com.evmeto.module.rn.jsmodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/**
 * JS module JSBridgeNavigationModule: JS navigation: the page tag to go to and its params (JsEventHelper.sendNavigatorPopEventToNavigate).
 */
public interface JSBridgeNavigationModule extends JavaScriptModule {
    PatchRedirect patch$Redirect = null;

    void navigate(String tag, WritableMap params);
}
