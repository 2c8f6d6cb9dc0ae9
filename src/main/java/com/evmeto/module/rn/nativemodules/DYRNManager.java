/*
 * Lets JavaScript run or drop native callbacks that are registered in the application's
 * DYJsCallBackManager and keyed by a callback ID string. excuteCallback looks the ID up and calls
 * the callback with the ID and the JavaScript result map, and removeCallback drops the entry.
 */
package com.evmeto.module.rn.nativemodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.module.rn.DYReactApplication;
import com.evmeto.module.rn.middles.DYJsCallBackManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

import javax.annotation.Nonnull;

@ReactModule(name = DYRNManager.MODULE_NAME)
public class DYRNManager extends DYBaseJavaModule {

    public static PatchRedirect patch$Redirect;
    public static final String MODULE_NAME = "DYRNManager";

    @Override

    @Nonnull
    public String getName() {
        return MODULE_NAME;
    }

    public DYRNManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void excuteCallback(String callbackID, ReadableMap result) {
        if (PatchProxy.proxy(new Object[]{callbackID, result}, this, patch$Redirect, false, 3483, new Class[]{String.class, ReadableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        // An ID with no registered callback is ignored. This method does not remove the entry
        // itself, so dropping it takes a separate removeCallback call.
        DYJsCallBackManager.JsCallBack callBack = DYReactApplication.getInstance().getJsCallBackManager().getCallBack(callbackID);
        if (callBack != null) {
            callBack.call(callbackID, result);
        }
    }

    @ReactMethod
    public void removeCallback(String callbackID) {
        if (PatchProxy.proxy(new Object[]{callbackID}, this, patch$Redirect, false, 3484, new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        DYReactApplication.getInstance().getJsCallBackManager().removeCallBack(callbackID);
    }
}
