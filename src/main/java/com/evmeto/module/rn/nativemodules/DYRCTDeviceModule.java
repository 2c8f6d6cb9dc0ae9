/*
 * Native module DYRCTDevice that answers JS queries about the device; getDeviceModel resolves its
 * promise with the model string from DYDeviceUtils.
 */
package com.evmeto.module.rn.nativemodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

/**
 * 提供设备基础信息的模块
 *
 */
@ReactModule(name = DYRCTDeviceModule.MODULE_NAME)
public class DYRCTDeviceModule extends DYBaseJavaModule{

    public static PatchRedirect patch$Redirect;

    /**
     * TAG and MODULE_NAME hold the same string, and getName returns MODULE_NAME.
     */
    public static final String TAG = "DYRCTDevice";
    public static final String MODULE_NAME = "DYRCTDevice";

    public DYRCTDeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * 获取安卓设备型号
     * @param promise 回调到JS侧的模型
     */
    @ReactMethod
    public void getDeviceModel(Promise promise) {
        if (PatchProxy.proxy(new Object[]{promise}, this, patch$Redirect, false, 3535, new Class[]{Promise.class}, Void.TYPE).isSupport) {
            return;
        }
        // There is no reject path; the result of getModel is passed straight to JS.
        promise.resolve(DYDeviceUtils.getModel());
    }
}
