/*
 * Registers a native module that JS reaches as DYRNApmManager, inheriting the call logging of
 * DYBaseJavaModule.
 */
package com.evmeto.module.rn.nativemodules;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = DYPerformanceManager.MODULE_NAME)
public class DYPerformanceManager extends DYBaseJavaModule {

    public static PatchRedirect patch$Redirect;

    public static final String MODULE_NAME = "DYRNApmManager";

    public static final String TAG = "DYRNApmManager";

    public DYPerformanceManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * 供RN侧的模块调用, 向原生侧上报检测结果
     * @param scence 发生的场景
     * @param info 具体信息
     */
    @ReactMethod
    public void upload(String scence, String info) {
    }
}
