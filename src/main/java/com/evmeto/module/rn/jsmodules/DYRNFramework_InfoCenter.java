/*
 * Declares a JavaScript-side module that Java calls through the React Native bridge to post a
 * WritableMap of information.
 */
package com.evmeto.module.rn.jsmodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/**
 * RN框架和业务层消息交互类
 */
public interface DYRNFramework_InfoCenter extends JavaScriptModule {
    PatchRedirect patch$Redirect = null;

    void postInfo(WritableMap info);
}
