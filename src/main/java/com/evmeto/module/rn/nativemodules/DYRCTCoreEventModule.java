/*
 * Native module DYCoreEventEmitter that publishes navigation event names to JS as constants. JS
 * reads the navigator, popEvent and pushEvent keys to learn the event strings defined in
 * DYReactConstants, so both sides use one set of names. The module declares no methods JS can
 * call.
 */
package com.evmeto.module.rn.nativemodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.common.DYReactConstants;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = DYRCTCoreEventModule.MODULE_NAME)
public class DYRCTCoreEventModule extends DYBaseJavaModule {

    public static PatchRedirect patch$Redirect;

    public static final String MODULE_NAME = "DYCoreEventEmitter";

    public static final String TAG = "DYCoreEventEmitter";

    /**
     * These keys are the property names JS sees on the module's constants; changing them breaks
     * lookups on the JS side.
     */
    public static final String KEY_NAVIGATOR = "navigator";
    public static final String KEY_POPEVENT = "popEvent";
    public static final String KEY_PUSHEVENT = "pushEvent";

    public DYRCTCoreEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, 3482, new Class[]{}, Map.class);
        if (proxyResult.isSupport) {
            return (Map<String, Object>) proxyResult.result;
        }
        // Each key maps to its DYReactConstants event name, so renaming an event there reaches JS
        // without a change here.
        final Map<String, Object> hashMap = new HashMap();
        hashMap.put(KEY_NAVIGATOR, DYReactConstants.EVENT_NAVIGATOR);
        hashMap.put(KEY_POPEVENT, DYReactConstants.EVENT_NAVIGATOR_POP);
        hashMap.put(KEY_PUSHEVENT, DYReactConstants.EVENT_NAVIGATOR_PUSH);
        return hashMap;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
