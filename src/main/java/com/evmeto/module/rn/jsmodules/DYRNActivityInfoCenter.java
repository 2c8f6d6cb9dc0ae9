/*
 * Declares the JS-side module that native code calls through React Native's JavaScriptModule proxy
 * to post an activity info map to JavaScript.
 */
package com.evmeto.module.rn.jsmodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/**
 * JS module DYRNActivityInfoCenter: Receives activity info messages (JsEventHelper.sendActivityInfoMessage).
 */
public interface DYRNActivityInfoCenter extends JavaScriptModule {
    PatchRedirect patch$Redirect = null;

    void postActivityInfo(WritableMap message);
}
