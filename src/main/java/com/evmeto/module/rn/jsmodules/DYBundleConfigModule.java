package com.evmeto.module.rn.jsmodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/**
 * JS module DYBundleConfigModule: App switches for JS (JsEventHelper.setRnAppConfig), e.g. {h5Ident}.
 */
public interface DYBundleConfigModule extends JavaScriptModule {
    PatchRedirect patch$Redirect = null;

    void setSwitchInfo(WritableMap config);
}
